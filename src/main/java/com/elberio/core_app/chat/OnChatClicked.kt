/*
 * Cancel action of the memory-saved dialog.
 */
package com.elberio.core_app.chat

import com.elberio.baseui.base.AtaAlertDialogData

class OnChatClicked(val viewModel: ChatViewModel) :
    () -> Unit {
    override fun invoke() {
        // Replaces the dialog state with a default AtaAlertDialogData, then tracks the popup click
        // with action chat.
        viewModel._alertDialogFlow.value =
            AtaAlertDialogData()
        viewModel.trackEventWithParams(
            "MEMORY_SAVE_POPUP_CLICK",
            mapOf("action" to "chat"))
    }
}
