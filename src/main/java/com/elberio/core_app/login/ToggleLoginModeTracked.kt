/*
 * Flips the agreement flag in state, then reports a terms click tagged login_page to the view
 * model.
 */
package com.elberio.core_app.login

import androidx.compose.runtime.MutableState

// 切换协议同意状态并上报
internal class ToggleLoginModeTracked(
    private val model: LoginPhoneViewModel,
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
        model.onTermsClick("login_page")
    }
}
