/*
 * Suspends while the view model loads more messages when run.
 */
package com.elberio.core_app.chat

class RetryQueryEffect(
    private val viewModel: ChatViewModel
) {
    suspend operator fun invoke() {
        viewModel.loadMoreMsgs()
    }
}
