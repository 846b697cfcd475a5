/*
 * Handles a memory ball selection query. It reads the current message list and the ball's begin
 * and end items from ChatViewModel, then takes the messages between them. It bundles those
 * messages with the current video and avatar values and posts the bundle on the main dispatcher
 * through postMemoryBallSelectEvent.
 */
package com.elberio.core_app.chat

import androidx.lifecycle.viewModelScope
import com.elberio.core_app.chat.memoryBall.modify.MemoryBallSelectTitleUIData
import com.elberio.core_app.chat.memoryBall.modify.QueryMemoryBallSelectInfo
import com.elberio.utils.log.EasyLog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ChatViewModelOnBallSelected(val viewModel: ChatViewModel) :
    (QueryMemoryBallSelectInfo) -> Unit {
    override fun invoke(eventInfo: QueryMemoryBallSelectInfo) {
        val messages = viewModel.messagesFlow.value
        val beginIndex = messages.indexOf(viewModel.memoryBallInfoFlow.value.beginItem)
        val endIndex = messages.indexOf(viewModel.memoryBallInfoFlow.value.endItem)
        EasyLog.log("onMemoryBallSelectDone beginIndex=$beginIndex endIndex=$endIndex")
        // This is an inclusive slice from endIndex to beginIndex; for example, end 2 and begin 5
        // give items 2 to 5. If either item is absent, indexOf yields -1 and subList throws.
        val selectMessages = messages.subList(endIndex, beginIndex + 1)
        EasyLog.log("onEvent QueryMemoryBallSelectInfo")
        val data =
            MemoryBallSelectTitleUIData(
                viewModel.videoFlow.value,
                viewModel.avatarFlow.value,
                selectMessages)

        viewModel.viewModelScope.launch(Dispatchers.Main) {
            postMemoryBallSelectEvent(data)
        }
    }
}
