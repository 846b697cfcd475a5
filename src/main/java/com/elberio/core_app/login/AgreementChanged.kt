/*
 * Forwards each agreement string it receives to the view model's web-page opener.
 */
package com.elberio.core_app.login

// 打开协议页面
internal class AgreementChanged(
    private val model: LoginPhoneViewModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        model.openWebPage(it)
    }
}
