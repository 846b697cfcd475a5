/*
 * Hides the alert when invoked by replacing its value with default AtaAlertDialogData.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState
import com.elberio.baseui.base.AtaAlertDialogData

class HideDialogAction(
    private val alertState: MutableState<AtaAlertDialogData>
) {
    operator fun invoke() {
        alertState.value = AtaAlertDialogData()
    }
}
