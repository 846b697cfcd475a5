package com.elberio.core_app.chat

/**
 * 刷新会话信息
 */
internal class QuerySessionTask(private val viewModel: ChatViewModel) : () -> Unit  {

    /**
     * querySession clears the message state before the DLC and message reloads.
     */
    override operator fun invoke() = with(viewModel) {
        querySession()
    }
}
