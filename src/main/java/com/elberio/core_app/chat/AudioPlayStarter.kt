package com.elberio.core_app.chat

import com.elberio.utils.player.SysAudioPlayer
import java.io.File

internal class AudioPlayStarter(private val model: ChatViewModel, private val file: File) : (Boolean) -> Unit {
    override fun invoke(p1: Boolean) {
        // When p1 is false nothing plays and the playing message id is reset to null.
        if (!p1) {
            model._playingMsgIdFlow.value = null
        } else {
            // A new player replaces whatever audioPlayer held before.
            model.audioPlayer = SysAudioPlayer()
            model.audioPlayer?.play(file.absolutePath, ResetAudioStateOnPlayEnd(model))
        }
    }
}
