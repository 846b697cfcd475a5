/*
 * Suspends while the view model records that the bound message was shown.
 */
package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImMsgData

class OpenerShowEffect(
    private val viewModel: ChatViewModel,
    private val msg: ImMsgData
) {
    suspend operator fun invoke() {
        viewModel.trackOpenerShow(msg)
    }
}
