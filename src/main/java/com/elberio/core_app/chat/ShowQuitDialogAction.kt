/*
 * Forwards each call to the view model's quitMemoryMode with the held context.
 */
package com.elberio.core_app.chat

import android.content.Context

internal class ShowQuitDialogAction(
    private val model: ChatViewModel,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        model.quitMemoryMode(context)
    }
}
