/*
 * Sends a recorded voice message in two steps. First the temporary mp3 is uploaded as a multipart
 * "file" part. If the upload succeeds, a voice chat message referring to the uploaded file's URL
 * is sent in the current session. Failures in either step show a snackbar with the server message
 * and are logged. Send outcomes are reported through trackSendMsg.
 */
package com.elberio.core_app.chat

import com.norvonor.httplib.core.HttpResult
import com.norvonor.httplib.im.ChatType
import com.elberio.core_data.api.CommonApi
import com.elberio.core_data.data.ChatMsgType
import com.elberio.core_data.data.ChatReq
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.File

suspend fun ChatViewModel.uploadAsrAudio(src:String, duration:Int) {
    val file = File(ChatViewModel.tempAudioPath);
    // With no temporary recording, the function returns without uploading, messaging or reporting
    // anything.
    if (!file.exists()) {
        return
    }
    val req = file.asRequestBody("audio/mpeg".toMediaType())
    // 上传文件到服务器
    val uploadRes = commonApi.uploadFile(CommonApi.UploadFileType.Audio.value.toString().toRequestBody(), MultipartBody.Part.createFormData("file", "input.mp3", req))
    when (uploadRes) {
        is HttpResult.Failure -> {
            showSnackbar(uploadRes.message)
            EasyLog.log("upload mp3 failed. $uploadRes", 6)
        }

        is HttpResult.Success -> {
            EasyLog.debug("onAsrStoped 2 upload mp3 $uploadRes")

            // When the server returns a filename, the temp file is moved into the audio directory
            // under that name's last path segment. This keeps it for local playback.
            uploadRes.data.filename?.let { name ->
                val mp3Name = File(name).name
                val mp3 = File(ChatViewModel.tempAudioPath)
                mp3.renameTo(File(AppEnv.dirs.audioDir, mp3Name))
            }
            // If there is no session response, the upload still happened but no message is sent
            // and nothing is reported.
            sessionResponse?.let { it ->
                val sendRes = api.sendChat(
                    ChatReq(
                        sessionid = it.sessionid,
                        post = src,
                        src = uploadRes.data.fileurl ?: "",
                        ctype = ChatType.Audio.value,
                        duration = duration,
                        msgType = ChatMsgType.voice.value,
                    ))
                when (sendRes) {
                    is HttpResult.Success -> {
                        EasyLog.debug("onAsrStoped 3 sendmsg, success: $sendRes")
                        // Only a successful send passes a message id to tracking.
                        trackSendMsg("voice", true, sendRes.data.mid)
                    }
                    is HttpResult.Failure -> {
                        EasyLog.log("error: $sendRes", 6)
                        showSnackbar(sendRes.message)
                        trackSendMsg("voice", false)
                    }
                }
            }
        }
    }
}
