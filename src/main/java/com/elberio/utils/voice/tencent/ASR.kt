/*
 * Runs real-time speech recognition with the Tencent AAI client and broadcasts the recognized text
 * over the event bus. start builds a request whose audio comes from AtaAudioRecordDataSource and
 * hands it to the client with the result listener, the state listener (which can also save an MP3
 * when given a path) and the fixed configuration. Finished segments accumulate in text; partial
 * slices are posted as text plus the slice without being stored. The session ends with an
 * AsrStoped event carrying either the text and duration or an error flag, and stop or release end
 * the session from the caller's side.
 */
package com.elberio.utils.voice.tencent

import android.util.Log
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import com.elberio.utils.ms.AsrContent
import com.elberio.utils.ms.AsrStoped
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import com.tencent.aai.AAIClient
import com.tencent.aai.auth.LocalCredentialProvider
import com.tencent.aai.exception.ClientException
import com.tencent.aai.exception.ServerException
import com.tencent.aai.listener.AudioRecognizeResultListener
import com.tencent.aai.model.AudioRecognizeConfiguration
import com.tencent.aai.model.AudioRecognizeRequest
import com.tencent.aai.model.AudioRecognizeResult

class ASR(mp3File: String?) {
    companion object
    /**
     * Guards start against a second session while one is running; stop, onSuccess and onFailure
     * clear it.
     */
    var recognizing = false
    val stateListener = AtaAudioRecognizeStateListener(mp3File)
    val configuration: AudioRecognizeConfiguration = AudioRecognizeConfiguration.Builder()
        .setSilentDetectTimeOut(false) // 检测用户是否没说话
        .audioFlowSilenceTimeOut(5000) // 检测用户是否没说话的时间
        .minVolumeCallbackTime(80) // 返回音量大小的间隔
        .isCompress(true) // 是否需要对录音进行压缩
        .build()

    private var beginTime = 0L
    private var duration = 0
    private var text = ""

    private val resultListener = object : AudioRecognizeResultListener {
        //录音分片识别成功返回结果
        override fun onSliceSuccess(request: AudioRecognizeRequest, result: AudioRecognizeResult, seq: Int) {
            EasyLog.debug("onSliceSuccess ${result.code}-${result.text}-${result.resultJson}")
            // Slice text is posted appended to the finished segments but is not added to text, so
            // only segment results persist.
            val content = AsrContent(text + result.text)
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                .postEvent(AsrContent::class.java.name, content, 0L)
        }
        //录音分段识别成功返回结果
        override fun onSegmentSuccess(request: AudioRecognizeRequest, result: AudioRecognizeResult, seq: Int) {
            EasyLog.debug("onSegmentSuccess ${result.code}-${result.text}-${result.resultJson}")
            text += result.text
            val content = AsrContent(text)
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                .postEvent(AsrContent::class.java.name, content, 0L)
        }
        //录音整段识别成功返回结果
        override fun onSuccess(request: AudioRecognizeRequest, result: String) {
            recognizing = false
            EasyLog.debug("onSuccess $request $text")
            // duration is the value last computed by stop, in whole seconds.
            val stoped = AsrStoped(text, duration)
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                .postEvent(AsrStoped::class.java.name, stoped, 0L)
        }
        override fun onFailure(
            request: AudioRecognizeRequest?,
            clientException: ClientException?,
            serverException: ServerException?,
            response: String?
        ) {
            recognizing = false
            EasyLog.log("onFail clientException=$clientException, serverException=$serverException, response=$response", Log.ERROR)
            //录音和识别失败回调
            val stoped = AsrStoped("", 0, true, "$clientException-$serverException-$response")
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                .postEvent(AsrStoped::class.java.name, stoped, 0L)
        }
    }

    private var client : AAIClient? = AAIClient(
        AppEnv.context,
        0,
        "YOUR_SECRET_ID",
        LocalCredentialProvider("YOUR_SECRET_KEY")
    )
    fun release() {
        // Cancels any session with a no-op callback before freeing the client; the field is then
        // null, so later start and stop calls skip the client.
        stop(true) {}
        client?.release()
        client = null
    }
    fun start() {
        EasyLog.debug("start isRecogning=$recognizing")
        if (recognizing) return
        beginTime = System.currentTimeMillis()
        EasyLog.debug("start beginTime = $beginTime")
        recognizing = true
        //创建一句话识别 request 对象
        val request: AudioRecognizeRequest = AudioRecognizeRequest.Builder()
            .pcmAudioDataSource(AtaAudioRecordDataSource(true)) //自定义的录音对象
            .setEngineModelType("16k_zh") // 设置模型类型
            .setFilterDirty(0) // 0 ：默认状态 不过滤脏话 1：过滤脏话
            .setFilterModal(0) // 0 ：默认状态 不过滤语气词 1：过滤部分语气词 2:严格过滤
            .setFilterPunc(0) // 0 ：默认状态 不过滤句末的句号 1：滤句末的句号
            .setConvert_num_mode(1) // 1 ：默认状态 根据场景智能转换为阿拉伯数字；0：全部转为中文数字。
            .setNeedvad(1) // 0 ：关闭 vad，1：开启 vad
            .build()
        //启动实时录音语音识别
        client?.startAudioRecognize(request, resultListener, stateListener, configuration)
    }
    fun stop(isCancel: Boolean = false, onStoped: (duration: Int)->Unit) {
        // Whole seconds since start, truncated: 4900 ms gives 4.
        duration = ((System.currentTimeMillis()-beginTime)/1000).toInt()
        EasyLog.debug(Exception("stop $isCancel duration=$duration"))
        if (isCancel) {
            //取消识别
            client?.cancelAudioRecognize()
        } else {
            //停止实时录音
            client?.stopAudioRecognize()
        }
        // recognizing is cleared and onStoped runs as soon as the client call returns; the
        // AsrStoped event is posted separately by the result listener.
        recognizing = false
        onStoped(duration)
        EasyLog.debug("stop $isCancel finished.")
    }
}
