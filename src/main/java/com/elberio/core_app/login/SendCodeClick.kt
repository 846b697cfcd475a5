/*
 * Send-code click handler: it hides the keyboard, then either requests the code after a 500 delay
 * or opens the agreement popup and queues a ResetCountdown.
 */
package com.elberio.core_app.login

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

// 已同意协议则延迟显示验证码，否则先弹出协议弹窗
internal class SendCodeClick(
    private val keyboardVisible: Boolean,
    private val controller: SoftwareKeyboardController?,
    private val model: LoginPhoneViewModel,
    private val state: MutableState<Boolean>,
    private val popupState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // keyboardVisible is a snapshot taken when this object was built, not re-read on each
        // click.
        if (keyboardVisible) controller?.hide()
        if (state.value) {
            model.showYzmAfterDelay(500)
        } else {
            (popupState).value = true
            // Queued so that accepting the agreement shows the code with no delay.
            model.onUserAgreeRun = ResetCountdown(model)
        }
    }
}
