/*
 * String callback that passes the entered code and the context captured at construction to the
 * model's closeChildMode.
 */
package com.elberio.core_app.child

import android.content.Context

class VerifyAction(
    private val model: ChildModeViewModel,
    private val context: Context,
) : (String) -> Unit {
    private fun onVerify(code: String) {
        model.closeChildMode(context, code)
    }

    override operator fun invoke(p1: String) =
        onVerify(p1)
}
