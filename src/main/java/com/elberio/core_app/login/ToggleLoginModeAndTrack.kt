/*
 * Flips the agreement flag in state and reports a terms click tagged login_page. Being private, it
 * is usable only within this file.
 */
package com.elberio.core_app.login

import androidx.compose.runtime.MutableState

// 切换协议同意状态并上报
private class ToggleLoginModeAndTrack(
    private val model: LoginPhoneViewModel,
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = !state.value
        model.onTermsClick("login_page")
    }
}
