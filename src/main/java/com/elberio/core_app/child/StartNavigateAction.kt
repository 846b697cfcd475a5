/*
 * No-argument callback that calls the model's openChildMode with the context captured at
 * construction.
 */
package com.elberio.core_app.child

import android.content.Context

class StartNavigateAction(
    private val model: ChildModeViewModel,
    private val context: Context,
) : () -> Unit {
    private fun onStartNavigate() {
        model.openChildMode(context)
    }

    override operator fun invoke() = onStartNavigate()
}
