package com.elberio.core_app.chat

internal class ResetAudioStateOnError(private val model: ChatViewModel) : () -> Unit {
    override fun invoke() {
        // This is the completion callback for a cached file, and it resets the playing message id to
        // null.
        model._playingMsgIdFlow.value = null
    }
}
