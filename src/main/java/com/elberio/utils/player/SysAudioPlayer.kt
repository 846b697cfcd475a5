/*
 * Plays an audio file or path with the platform MediaPlayer and keeps at most one player at a
 * time. Each play releases the previous player, prepares synchronously and starts, and the
 * callback runs on completion or when setup fails.
 */
package com.elberio.utils.player

import android.media.MediaPlayer
import android.util.Log
import com.elberio.utils.log.EasyLog

class SysAudioPlayer {
    var mediaPlayer: MediaPlayer? = null
    fun play(filename: String, onPlayerFinished: () -> Unit) {
        EasyLog.debug("play audio $filename")
        mediaPlayer?.release()
        mediaPlayer =  MediaPlayer()
        try {
            mediaPlayer?.setDataSource(filename)
            mediaPlayer?.setOnCompletionListener { mp ->
                mp.release()
                // Clear the field only if a later play has not already replaced this player.
                if (mediaPlayer === mp) mediaPlayer = null
                onPlayerFinished()
            }
            mediaPlayer?.prepare()
            mediaPlayer?.start()
        } catch (e: Throwable) {
            EasyLog.log(e, Log.ERROR)
            try {
                mediaPlayer?.release()
            } catch (e: Throwable) {
                EasyLog.log(e, Log.ERROR)
            }
            onPlayerFinished()
        }
    }

    fun stop() {
        try {
            mediaPlayer?.stop()
            mediaPlayer?.release()
            mediaPlayer = null
        } catch (e: Throwable) {
            EasyLog.log(e, Log.ERROR)
        }
    }
}
