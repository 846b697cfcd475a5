/*
 * Resets the alert dialog state to a default AtaAlertDialogData, then calls the view model's
 * onReset, in that order.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState
import com.elberio.baseui.base.AtaAlertDialogData

internal class ChatScreenDismissAlertAction(
    private val model: ChatViewModel,
    private val state: MutableState<AtaAlertDialogData>
) : Function0<Unit> {
    override fun invoke() {
        state.value = AtaAlertDialogData()
        model.onReset()
    }
}
