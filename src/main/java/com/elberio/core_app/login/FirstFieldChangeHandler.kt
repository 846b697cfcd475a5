/*
 * String callback that passes each new value straight to model.setPhone.
 */
package com.elberio.core_app.login

private class FirstFieldChangeHandler(
    private val model: LoginPhoneViewModel
) : (String) -> Unit {
    override fun invoke(value: String) {
        model.setPhone(value)

    }
}
