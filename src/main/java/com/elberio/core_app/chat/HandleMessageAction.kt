/*
 * Passes the stored context and message data to the view model's onCreateMemoryBall.
 */
package com.elberio.core_app.chat

import android.content.Context
import com.norvonor.httplib.im.ImMsgData

internal class HandleMessageAction(
    private val model: ChatViewModel,
    private val context: Context,
    private val data: ImMsgData,
) {
    fun handleMessage() {
        model.onCreateMemoryBall(context, data)
    }
}
