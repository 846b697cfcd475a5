/*
 * Wraps an Android AudioRecord as a PCM source for the Tencent speech SDK. The constructor sizes
 * the capture buffer once. start() builds and starts a 16 kHz mono 16-bit recorder and attaches
 * echo cancellation and noise suppression to its audio session. read() pulls samples from that
 * recorder, and stop() releases the recorder and both effects. Because isRecording lives in the
 * companion object, all instances share it, and a second start() throws until stop() clears it.
 */
package com.elberio.utils.voice.tencent

import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.media.audiofx.AcousticEchoCanceler
import android.media.audiofx.AudioEffect
import android.media.audiofx.NoiseSuppressor
import android.os.Handler
import com.elberio.utils.log.EasyLog
import com.clam314.lame.PCMFormat
import com.tencent.aai.audio.data.PcmAudioDataSource
import com.tencent.aai.exception.ClientException
import com.tencent.aai.exception.ClientExceptionType
import com.tencent.aai.log.AAILogger

/**
 * 自定义音频数据源
 *
 * @param saveAudioRecordFiles 是否保存音频文件
 */
class AtaAudioRecordDataSource(
    private val saveAudioRecordFiles: Boolean,
    private val positionUpdateListener: AudioRecord.OnRecordPositionUpdateListener? = null,
    private val updateHandler: Handler? = null
) : PcmAudioDataSource {
    companion object {
        private const val bufferMultiplier = 8 //最小缓存大小的倍数（音频采集数据缓存大小倍数）
        private const val audioSource = MediaRecorder.AudioSource.VOICE_COMMUNICATION //音频源
        val sampleRate = 16000 //采样率
        val pcmFormat = PCMFormat.PCM_16BIT //采样精度
        /**
         * Shared across instances; set in start() and cleared only in stop().
         */
        var isRecording = false // 是否正在录音
    }

    private val logTag: String = AtaAudioRecordDataSource::class.java.name
    /**
     * Byte size handed to AudioRecord.Builder; init replaces the initial 2, using 0 when the
     * minimum-size query fails.
     */
    private var bufferSizeStatus: Int = 2 //音频缓存大小
    private var audioRecord: AudioRecord? = null //录音对象
    private var echoCancelerEffect: AcousticEchoCanceler? = null
    private var noiseSuppressorEffect: NoiseSuppressor? = null

    init {
        // 计算音频缓存大小，这里是2个字节
        val minBufferSize = AudioRecord.getMinBufferSize(
            sampleRate,
            AudioFormat.CHANNEL_IN_MONO, //输入单声道
            AudioFormat.ENCODING_PCM_16BIT
        )
        // getMinBufferSize reports failure as a negative code, and doubling keeps the sign. On
        // success the minimum is scaled, e.g. 1280 bytes becomes 1280 * 8 = 10240.
        if (minBufferSize * 2 < 0) {
            bufferSizeStatus = 0
            AAILogger.error(logTag, "AudioRecord.getMinBufferSize error")
        } else {
            bufferSizeStatus = minBufferSize * bufferMultiplier
        }
    }

    /**
     * Enabling Echo Canceler WebRTC中回声消除只能消除远端的回声 AcousticEchoCanceler 回声消除可以消除本地的回声
     */
    private fun enableEchoCanceler() {
        try {
            if (AcousticEchoCanceler.isAvailable()) {
                EasyLog.debug("AcousticEchoCanceler isAvailable.")
                // The effect binds to the recorder's session, so this must run after audioRecord
                // is built. Any exception, including a missing recorder, is only logged.
                val echoCanceler = AcousticEchoCanceler.create(audioRecord!!.audioSessionId)
                echoCancelerEffect = echoCanceler
                val errcode = echoCanceler.setEnabled(true)
                if (errcode == AudioEffect.SUCCESS)
                    EasyLog.debug("AcousticEchoCanceler AudioEffect SUCCESS")
                else
                    EasyLog.log("AcousticEchoCanceler AudioEffect error. $errcode", 5)
            }
        } catch (t: Throwable) {
            EasyLog.log(t, 5)
        }
    }

    private fun enableNoiseSuppressor() {
        try {
            if (NoiseSuppressor.isAvailable()) {
                EasyLog.debug("NoiseSuppressor isAvailable.")
                // Binds to the same session as the echo canceler; the instance is kept so stop()
                // can release it.
                val noiseSuppressor = NoiseSuppressor.create(audioRecord!!.audioSessionId)
                noiseSuppressorEffect = noiseSuppressor
                val errcode = noiseSuppressor.setEnabled(true)
                if (errcode == AudioEffect.SUCCESS)
                    EasyLog.debug("NoiseSuppressor AudioEffect SUCCESS")
                else
                    EasyLog.log("NoiseSuppressor AudioEffect error. $errcode", 5)
            }
        } catch (t: Throwable) {
            EasyLog.log(t, 5)
        }
    }

    /**
     * 设置是否保存录音文件
     */
    override fun isSetSaveAudioRecordFiles(): Boolean {
        return saveAudioRecordFiles
    }

    /**
     * 读取音频数据
     */
    override fun read(audioData: ShortArray, sizeInShorts: Int): Int {
        // Returns the number of shorts read or a negative AudioRecord error code; gives -1 when
        // there is no recorder, before start() or after stop().
        return audioRecord?.read(audioData, 0, sizeInShorts) ?: -1
    }

    /**
     * 开始录音
     */
    override fun start() {
        EasyLog.debug(Exception("log"))
        if (isRecording) throw ClientException(ClientExceptionType.AUDIO_RECORD_MULTIPLE_START)
        val audioFormat = AudioFormat.Builder()
            .setSampleRate(sampleRate)
            .setEncoding(pcmFormat.encoding)
            .setChannelMask(AudioFormat.CHANNEL_IN_MONO)
            .build()
        audioRecord =
            AudioRecord.Builder().setAudioSource(audioSource).setAudioFormat(audioFormat)
                .setBufferSizeInBytes(bufferSizeStatus).build()
        //通知中设置Handler
        audioRecord?.setRecordPositionUpdateListener(positionUpdateListener, updateHandler)
        // The period is counted in frames; at 16000 Hz mono, 160 frames is 10 ms between listener
        // callbacks.
        audioRecord?.positionNotificationPeriod = 160
        //回声消除和降噪设置
        enableEchoCanceler()
        enableNoiseSuppressor()
        // Covers both a missing recorder and one the platform could not initialise; either ends
        // start() with the init-failed exception.
        if (audioRecord == null || audioRecord!!.state != AudioRecord.STATE_INITIALIZED) {
            throw ClientException(ClientExceptionType.AUDIO_RECORD_INIT_FAILED)
        }
        if (isRecording) throw ClientException(ClientExceptionType.AUDIO_RECORD_START_FAILED)
        // Set before startRecording, so if starting throws, the flag stays true until stop() runs.
        isRecording = true
        try {
            audioRecord?.startRecording()
        } catch (e: IllegalStateException) {
            // Turns the platform's IllegalStateException into the SDK's client exception.
            throw ClientException(ClientExceptionType.AUDIO_RECORD_START_FAILED)
        }
    }

    /**
     * 结束录音
     */
    override fun stop() {
        EasyLog.debug(Exception("log"))
        // Each reference is nulled after release, so a repeated stop() does nothing and the next
        // start() builds fresh objects.
        audioRecord?.stop()
        audioRecord?.release()
        audioRecord = null
        echoCancelerEffect?.release()
        echoCancelerEffect = null
        noiseSuppressorEffect?.release()
        noiseSuppressorEffect = null
        // Clearing the shared flag lets any instance start again.
        isRecording = false
    }
}
