/*
 * Forwards its stored message data to the view model's onAudio when deleteMessage is called.
 */
package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImMsgData

internal class DeleteMessageAction(private val model: ChatViewModel, private val data: ImMsgData) {
    fun deleteMessage() {
        model.onAudio(data)
    }
}
