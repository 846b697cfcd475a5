/*
 * Login button handler: it hides the keyboard, then logs in directly when state is true. Otherwise
 * it shows the agreement popup and stores an AgreementAccepted to run later.
 */
package com.elberio.core_app.login

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.SoftwareKeyboardController

// 登录按钮点击：已同意协议则直接登录，否则先弹出协议弹窗
internal class SubmitClick(
    private val keyboardVisible: Boolean,
    private val controller: SoftwareKeyboardController?,
    private val model: LoginPhoneViewModel,
    private val context: Context,
    private val state: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>,
    private val popupState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // keyboardVisible is fixed at construction, so the keyboard is hidden only if it was
        // visible then.
        if (keyboardVisible) controller?.hide()
        if (state.value) {
            model.onClickLogin(context)
            visibleState.value = true
        } else {
            (popupState).value = true
            // Uses the same context and visibleState as the direct branch.
            model.onUserAgreeRun = AgreementAccepted(model, context, visibleState)
        }
    }
}
