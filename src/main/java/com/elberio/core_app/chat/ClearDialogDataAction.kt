/*
 * Resets the alert dialog state to a new default AtaAlertDialogData and, unlike
 * ChatScreenDismissAlertAction, does not call the view model.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState
import com.elberio.baseui.base.AtaAlertDialogData

internal class ClearDialogDataAction(
    private val state: MutableState<AtaAlertDialogData>
) : Function0<Unit> {
    override fun invoke() {
        state.value = AtaAlertDialogData()
    }
}
