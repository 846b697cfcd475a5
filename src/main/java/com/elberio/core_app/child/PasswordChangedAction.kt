/*
 * String callback that forwards each password it receives, unchanged, to the model's setPassword.
 */
package com.elberio.core_app.child

class PasswordChangedAction(
    private val model: ChildModeViewModel,
) : (String) -> Unit {
    private fun onPasswordChanged(password: String) {
        model.setPassword(password)
    }

    override operator fun invoke(p1: String) = onPasswordChanged(p1)
}
