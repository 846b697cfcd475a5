/*
 * Plays audio bytes read from an InputStream through a Media3 ExoPlayer that lives for the whole
 * AudioPlayer. play wraps the stream in MyInputStreamDataSource, builds a progressive media source
 * around it, prepares the player and starts playback. It reports the end through a callback: true
 * when playback reaches its end state, false on a player error. pause, resume and stop act on the
 * same player; release stops it and then releases it, after which the instance should not be used.
 */
package com.elberio.utils.player

import android.net.Uri
import android.util.Log
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.datasource.DataSource
import androidx.media3.datasource.DataSpec
import androidx.media3.datasource.DefaultDataSource
import androidx.media3.datasource.TransferListener
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.ProgressiveMediaSource
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import java.io.IOException
import java.io.InputStream

class AudioPlayer {
    private var player =  ExoPlayer.Builder(AppEnv.context).build()
    /**
     * Serves a single InputStream to ExoPlayer as a DataSource; open reports the length as
     * unknown, so the player keeps reading until read returns -1, the InputStream end-of-stream
     * value, which equals C.RESULT_END_OF_INPUT.
     */
    class MyInputStreamDataSource(private var inputStream: InputStream?) : DataSource {
        private lateinit var dataSpec: DataSpec

        override fun open(dataSpec: DataSpec): Long {
            this.dataSpec = dataSpec
            return C.LENGTH_UNSET.toLong()
        }

        override fun getUri(): Uri? {
            return dataSpec.uri
        }

        override fun read(buffer: ByteArray, offset: Int, readLength: Int): Int {
            if (inputStream == null) {
                throw IOException("DataSource not opened")
            }
            return inputStream?.read(buffer, offset, readLength) ?: -1
        }

        override fun close() {
            inputStream?.close()
            // Dropping the stream makes any later read throw instead of reading from a closed
            // stream.
            inputStream = null
        }

        override fun addTransferListener(transferListener: TransferListener) {
            // Not needed for InputStream
        }
    }

    fun play(inputStream: InputStream, onPlayerFinished: (Boolean)->Unit) {
        // 创建自定义 DataSource
        val dataSourceFactory = DataSource.Factory {
            MyInputStreamDataSource(inputStream)
        }
        val mediaItem = MediaItem.Builder()
            .setUri(Uri.parse("https://example.com/audio.mp3")) // 给一个虚拟 URI
            .setMimeType(MimeTypes.AUDIO_MPEG) // 设置 MIME 类型为 MP3
            .build()
        val mediaSource = ProgressiveMediaSource.Factory(DefaultDataSource.Factory(AppEnv.context, dataSourceFactory)).createMediaSource(mediaItem)
        player.setMediaSource(mediaSource)
        // prepare is called before playWhenReady is set, so playback begins once the source is
        // ready.
        player.prepare()
        player.addListener(object : Player.Listener {
            override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
                EasyLog.debug("onPlayerState ready=$playWhenReady  state=$playbackState")
                if(playbackState == Player.STATE_ENDED) {
                    EasyLog.debug("onPlayEnd.")
                    onPlayerFinished(true)
                }
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                EasyLog.log("onPlayerError $error", Log.ERROR)
                EasyLog.log(error, Log.ERROR)
                onPlayerFinished(false)
            }
        })
        player.playWhenReady = true
    }
    fun pause() {
        player.pause()
    }
    fun stop() {
        player.stop()
    }
    fun resume() {
        player.play()
    }
    fun release() {
        // Stopping first ends playback before the player's resources are freed; after release the
        // player cannot be reused.
        stop()
        player.release()
    }
}
