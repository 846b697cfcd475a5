/*
 * Plays a voice message, reusing a cached copy in the audio directory when one exists and
 * otherwise downloading it first. Any failure clears the playing message id.
 */
package com.elberio.core_app.chat

import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.core.HttpResult
import com.norvonor.httplib.im.ImMsgData
import com.elberio.core_data.data.AudioMsgSrcReq
import com.elberio.utils.AppEnv
import com.elberio.utils.getFileNameFromUrl
import com.elberio.utils.log.EasyLog
import com.elberio.utils.player.SysAudioPlayer
import java.io.File

suspend fun ChatViewModel.playAudioMessage(data: ImMsgData) {
    try {
        val audioPath =
            AppEnv.dirs.audioDir + "/" + getFileNameFromUrl(data.src)
        val file = File(audioPath)
        // A cached file plays straight away, and its completion callback clears the playing
        // message id.
        if (file.exists()) {
            audioPlayer = SysAudioPlayer()
            audioPlayer?.play(file.absolutePath, ResetAudioStateOnError(this))
        } else {
            // The server is asked for the source URL by message id.
            val src = api.getAudioSrcUrl(AudioMsgSrcReq(data.mid))
            when (src) {
                // 获取音频资源失败.
                is HttpResult.Failure -> {
                    EasyLog.debug("get msg($data) src failed. $src")
                    // Clearing the id here stops the message from showing as playing.
                    _playingMsgIdFlow.value = null
                }
                is HttpResult.Success -> {
                    // 下载文件到本地播放
                    fileDownloader.downloadFile(src.data.url, file.absolutePath, viewModelScope, AudioPlayStarter(this, file))
                }
            }
        }
    } catch (t: Throwable) {
        // Any throwable, including from the requests, resets the playing message id to null and is
        // logged.
        _playingMsgIdFlow.value = null
        EasyLog.log(t, 6)
    }
}
