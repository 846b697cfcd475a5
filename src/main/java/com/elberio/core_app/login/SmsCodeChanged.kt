/*
 * Text-change callback passing each new code string to the view model.
 */
package com.elberio.core_app.login

// 验证码输入变更
internal class SmsCodeChanged(private val model: LoginPhoneViewModel) : (String) -> Unit {
    override fun invoke(it: String) {
        model.setSmsCode(it)
    }
}
