/*
 * Callback that resets the playing message id to null when invoked.
 */
package com.elberio.core_app.chat

internal class ResetAudioStateOnNoSource(private val model: ChatViewModel) : () -> Unit {
    override fun invoke() {
        model._playingMsgIdFlow.value = null
    }
}
