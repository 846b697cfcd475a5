/*
 * String callback that passes the confirmed password, together with the context captured at
 * construction, to the model's confirmPassword.
 */
package com.elberio.core_app.child

import android.content.Context

class PasswordConfirmedAction(
    private val model: ChildModeViewModel,
    private val context: Context,
) : (String) -> Unit {
    private fun onPasswordConfirmed(password: String) {
        model.confirmPassword(context, password)
    }

    override operator fun invoke(p1: String) =
        onPasswordConfirmed(p1)
}
