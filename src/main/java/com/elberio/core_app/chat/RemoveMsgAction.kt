/*
 * Passes the bound message to viewModel.onSayMore when invoked with no arguments.
 */
package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImMsgData

class RemoveMsgAction(
    private val viewModel: ChatViewModel,
    private val msg: ImMsgData
) {
    operator fun invoke() {
        viewModel.onSayMore(msg)
    }
}
