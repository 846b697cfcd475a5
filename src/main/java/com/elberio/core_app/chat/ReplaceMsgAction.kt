/*
 * Forwards the current and replacement messages to viewModel.changeMsg, in that order.
 */
package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImMsgData

class ReplaceMsgAction(
    private val viewModel: ChatViewModel
) {
    operator fun invoke(curMsg: ImMsgData, newMsg: ImMsgData) {
        viewModel.changeMsg(curMsg, newMsg)
    }
}
