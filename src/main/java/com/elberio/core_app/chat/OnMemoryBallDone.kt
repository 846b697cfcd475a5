/*
 * Calls the view model's onMemoryBallSelectDone with the stored context.
 */
package com.elberio.core_app.chat

import android.content.Context

private class OnMemoryBallDone(private val model: ChatViewModel, private val context: Context) {
    fun onAction() {
        model.onMemoryBallSelectDone(context)
    }
}
