// Stand-in for the Tencent speech SDK's listeners (see com/tencent/aai/AAIClient.kt).
package com.tencent.aai.listener

import com.tencent.aai.exception.ClientException
import com.tencent.aai.exception.ServerException
import com.tencent.aai.model.AudioRecognizeRequest
import com.tencent.aai.model.AudioRecognizeResult

interface AudioRecognizeResultListener {
    /**
     * The AAIClient stub never calls this, while the Tencent SDK reports each sentence's interim
     * text here.
     */
    fun onSliceSuccess(request: AudioRecognizeRequest, result: AudioRecognizeResult, seq: Int)
    fun onSegmentSuccess(request: AudioRecognizeRequest, result: AudioRecognizeResult, seq: Int)
    fun onSuccess(request: AudioRecognizeRequest, result: String)
    fun onFailure(request: AudioRecognizeRequest?, clientException: ClientException?, serverException: ServerException?, response: String?)
}

interface AudioRecognizeStateListener {
    fun onStartRecord(request: AudioRecognizeRequest?)
    fun onStopRecord(request: AudioRecognizeRequest?)
    fun onVoiceVolume(request: AudioRecognizeRequest?, volume: Int)
    fun onVoiceDb(db: Float)
    fun onNextAudioData(data: ShortArray?, size: Int)
    fun onSilentDetectTimeOut()
}
