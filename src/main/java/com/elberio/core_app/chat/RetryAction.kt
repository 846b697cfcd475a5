/*
 * Calls the view model's cancelMemoryBall when onRetry is invoked.
 */
package com.elberio.core_app.chat

internal class RetryAction(private val model: ChatViewModel) {
    fun onRetry() {
        model.cancelMemoryBall()
    }
}
