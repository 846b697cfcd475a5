// Stand-in for the Tencent speech SDK's request and result types (see com/tencent/aai/AAIClient.kt);
// the recognition options are accepted for the absent engine and not kept.
package com.tencent.aai.model

import com.tencent.aai.audio.data.PcmAudioDataSource

class AudioRecognizeResult(val code: Int, val text: String, val resultJson: String)

class AudioRecognizeConfiguration private constructor() {
    class Builder {
        fun setSilentDetectTimeOut(enabled: Boolean) = this
        fun audioFlowSilenceTimeOut(ms: Int) = this
        fun minVolumeCallbackTime(ms: Int) = this
        fun isCompress(compress: Boolean) = this
        fun build() = AudioRecognizeConfiguration()
    }
}

class AudioRecognizeRequest private constructor(val dataSource: PcmAudioDataSource?) {
    class Builder {
        private var dataSource: PcmAudioDataSource? = null
        fun pcmAudioDataSource(source: PcmAudioDataSource) = apply { dataSource = source }
        fun setEngineModelType(type: String) = this
        fun setFilterDirty(value: Int) = this
        fun setFilterModal(value: Int) = this
        fun setFilterPunc(value: Int) = this
        fun setConvert_num_mode(value: Int) = this
        fun setNeedvad(value: Int) = this
        fun build() = AudioRecognizeRequest(dataSource)
    }
}
