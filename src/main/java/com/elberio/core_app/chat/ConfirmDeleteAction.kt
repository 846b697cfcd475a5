package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState
import com.norvonor.httplib.im.ImMsgData
import com.elberio.baseui.base.AtaAlertDialogData

class ConfirmDeleteAction(
    private val viewModel: ChatViewModel,
    private val msg: ImMsgData,
    private val alertState: MutableState<AtaAlertDialogData>
) {
    /**
     * Resets the alert to default dialog data first, then calls onGoBack with msg.
     */
    operator fun invoke() {
        alertState.value = AtaAlertDialogData()
        viewModel.onGoBack(msg)
    }
}
