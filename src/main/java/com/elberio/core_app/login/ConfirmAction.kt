/*
 * Click handler that hides the soft keyboard if it is shown. If countingState is true, it shows
 * the code step after 500 ms. Otherwise it opens the popup.
 */
package com.elberio.core_app.login

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

private class ConfirmAction(
    private val keyboardShown: Boolean,
    private val controller: SoftwareKeyboardController?,
    private val model: LoginPhoneViewModel,
    private val countingState: MutableState<Boolean>,
    private val popupState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (keyboardShown) {
            controller?.hide()
        }
        if (countingState.value) {
            model.showYzmAfterDelay(500)
        } else {
            popupState.value = true
            // This callback is only stored here, so the zero-delay showYzmAfterDelay runs only if
            // something later invokes onUserAgreeRun.
            model.onUserAgreeRun = {
                model.showYzmAfterDelay(0)
            }
        }
    }

}
