/*
 * Asks the view model to show the code with zero delay.
 */
package com.elberio.core_app.login

// 用户同意协议后立即显示验证码
internal class ResetCountdown(private val model: LoginPhoneViewModel) : () -> Unit {
    override fun invoke() {
        model.showYzmAfterDelay(0)
    }
}
