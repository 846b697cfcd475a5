/*
 * String callback that forwards each new value unchanged to model.setSmsCode.
 */
package com.elberio.core_app.login

private class SecondFieldChangeHandler(
    private val model: LoginPhoneViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        model.setSmsCode(value)
    }
}
