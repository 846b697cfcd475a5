/*
 * Deferred login action: asks the view model to log in with the held context, then sets the shared
 * visibility flag to true.
 */
package com.elberio.core_app.login

import android.content.Context
import androidx.compose.runtime.MutableState

// 用户同意协议后执行登录
internal class AgreementAccepted(
    private val model: LoginPhoneViewModel,
    private val context: Context,
    private val visibleState: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        model.onClickLogin(context)
        visibleState.value = true
    }
}
