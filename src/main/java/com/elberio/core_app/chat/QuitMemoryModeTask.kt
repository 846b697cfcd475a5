/*
 * Reopens the chat screen for the view model's current conversation, passing a cached avatar and
 * title, and empty IM conversation and user ids.
 */
package com.elberio.core_app.chat

import com.elberio.core_app.router.main.MainNavController

/**
 * 退出回忆模式后重新打开当前会话的聊天页
 */
internal class QuitMemoryModeTask(private val viewModel: ChatViewModel) : () -> Unit {
    override operator fun invoke() = with(viewModel) {
        val currentConversationId = conversationId
        val cachedDlcInfo = dlcInfoFlow.value
        // The avatar prefers the current DLC flow value, then falls back to characterInfo, then to
        // an empty string.
        val cachedAvater = cachedDlcInfo?.avatar ?: characterInfo?.avatar ?: ""
        val cachedChatTitle = sessionResponse?.chname ?: sessionResponse?.chname ?: ""
        MainNavController.navigateToChat(
            cid = currentConversationId,
            avatar = cachedAvater,
            name = cachedChatTitle,
            imConversationID = "",
            imUid = "",
        )
    }
}
