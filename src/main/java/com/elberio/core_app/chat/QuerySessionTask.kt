package com.elberio.core_app.chat

/**
 * 刷新会话信息
 */
internal class QuerySessionTask(private val viewModel: ChatViewModel) : () -> Unit  {

    /**
     * Clears session state first, so the DLC and message reloads start from an empty state.
     */
    override operator fun invoke() = with(viewModel) {
        clearSessionState()
        loadDlcInfo()
        refreshMessages(isForceAndMaybeRedundancy = false)
    }
}
