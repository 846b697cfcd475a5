/*
 * Hides the soft keyboard if a controller exists and marks the popup as shown.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

private class DismissKeyboardAction(
    private val controller: SoftwareKeyboardController?,
    private val popupShown: MutableState<Boolean>,
) {
    fun dismissKeyboard() {
        controller?.hide()
        // Set even when the controller is null, so the popup flag never depends on a keyboard
        // being present.
        popupShown.value = true
    }
}
