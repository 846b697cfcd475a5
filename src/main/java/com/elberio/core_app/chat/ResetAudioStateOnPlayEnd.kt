package com.elberio.core_app.chat

internal class ResetAudioStateOnPlayEnd(private val model: ChatViewModel) : () -> Unit {
    override fun invoke() {
        // When playback ends, the playing message id goes back to null, the same reset as on error.
        model._playingMsgIdFlow.value = null
    }
}
