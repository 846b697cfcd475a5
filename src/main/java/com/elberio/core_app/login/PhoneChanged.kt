/*
 * Text-change callback that hands each new phone string straight to the view model.
 */
package com.elberio.core_app.login

// 手机号输入变更
internal class PhoneChanged(
    private val model: LoginPhoneViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        model.setPhone(it)
    }
}
