/*
 * Zero-argument callback that only calls model.switchToOneKeyLogin each time it runs.
 */
package com.elberio.core_app.login

private class RetryAction(
    private val model: LoginPhoneViewModel
) : () -> Unit {
    override fun invoke() {
        model.switchToOneKeyLogin()
    }

}
