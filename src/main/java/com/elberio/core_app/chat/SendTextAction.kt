/*
 * Sends the given text as a text-type message and discards the Boolean result, then records a
 * click on the bound message.
 */
package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImMsgData
import com.elberio.core_data.data.ChatMsgType

class SendTextAction(
    private val viewModel: ChatViewModel,
    private val msg: ImMsgData
) {
    operator fun invoke(text: String) {
        viewModel.sendMsg(text, ChatMsgType.text, IgnoreValueAction::invoke)
        viewModel.trackOpenerClick(msg)
    }
}
