// Stand-in for Tencent Cloud's realtime speech recognition SDK (com.tencent.aai, not served). It
// records through the given data source and reports the audio to the state listener, but has no
// recognition engine: a finished recording that took any audio reports, as its one segment, a text
// made from the recording (its length in samples), then success.
package com.tencent.aai

import android.content.Context
import com.tencent.aai.auth.LocalCredentialProvider
import com.tencent.aai.exception.ClientException
import com.tencent.aai.listener.AudioRecognizeResultListener
import com.tencent.aai.listener.AudioRecognizeStateListener
import com.tencent.aai.model.AudioRecognizeConfiguration
import com.tencent.aai.model.AudioRecognizeRequest
import com.tencent.aai.model.AudioRecognizeResult

class AAIClient(context: Context, appId: Int, secretId: String, credentialProvider: LocalCredentialProvider) {
    @Volatile private var recording = false
    @Volatile private var cancelled = false
    private var worker: Thread? = null

    fun startAudioRecognize(
        request: AudioRecognizeRequest,
        resultListener: AudioRecognizeResultListener,
        stateListener: AudioRecognizeStateListener,
        configuration: AudioRecognizeConfiguration
    ) {
        val source = request.dataSource ?: return
        recording = true
        cancelled = false
        worker = Thread {
            try {
                source.start()
                stateListener.onStartRecord(request)
                val buffer = ShortArray(1600)
                var samples = 0L
                while (recording) {
                    val size = source.read(buffer, buffer.size)
                    if (size > 0) { stateListener.onNextAudioData(buffer, size); samples += size } else Thread.sleep(10)
                }
                source.stop()
                stateListener.onStopRecord(request)
                if (!cancelled && samples > 0) {
                    val text = "[$samples samples of speech]"
                    resultListener.onSegmentSuccess(request, AudioRecognizeResult(0, text, "{\"text\":\"$text\"}"), 0)
                }
                if (!cancelled) resultListener.onSuccess(request, "")
            } catch (e: ClientException) {
                recording = false
                resultListener.onFailure(request, e, null, null)
            }
        }.apply { start() }
    }

    fun stopAudioRecognize() {
        recording = false
    }

    fun cancelAudioRecognize() {
        cancelled = true
        recording = false
    }

    fun release() {
        cancelAudioRecognize()
        worker = null
    }
}
