/*
 * Hands the bound message and context to viewModel.onMemoryBallSelect when invoked, taking no
 * arguments.
 */
package com.elberio.core_app.chat

import android.content.Context
import com.norvonor.httplib.im.ImMsgData

class ResendMsgAction(
    private val viewModel: ChatViewModel,
    private val context: Context,
    private val msg: ImMsgData
) {
    operator fun invoke() {
        viewModel.onMemoryBallSelect(context, msg)
    }
}
