/*
 * Handles the recognizer's recording callbacks and, when an MP3 path was given, encodes the
 * recorded audio to that file. onStartRecord opens the file, starts a DataEncodeThread and
 * initialises SimpleLame, and each onNextAudioData chunk is passed to that thread. onStopRecord
 * sends the thread a message and waits for it to finish. With no path the thread is never created,
 * so audio chunks are dropped and stop does nothing.
 */
package com.elberio.utils.voice.tencent

import android.media.AudioFormat
import android.media.AudioRecord
import android.os.Message
import com.elberio.utils.log.EasyLog
import com.clam314.lame.DataEncodeThread
import com.clam314.lame.SimpleLame
import com.tencent.aai.listener.AudioRecognizeStateListener
import com.tencent.aai.model.AudioRecognizeRequest
import java.io.FileOutputStream

class AtaAudioRecognizeStateListener(private val mp3File: String?) : AudioRecognizeStateListener  {
    companion object {
        private val channelCount: Int = AtaAudioRecordDataSource.pcmFormat.channelCount
        /**
         * Shared by all instances; it starts as the minimum AudioRecord buffer size divided by the
         * channel count.
         */
        private var frameSize = AudioRecord.getMinBufferSize(
            AtaAudioRecordDataSource.sampleRate,
            AudioFormat.CHANNEL_IN_MONO,
            AtaAudioRecordDataSource.pcmFormat.encoding
        ) / channelCount
    }
    private var encodeThread: DataEncodeThread? = null
    private var outputStream: FileOutputStream? = null
    private var bufferSize = 0

    //录音实时音量大小
    override fun onVoiceDb(db: Float) {
    }

    //录音实时返回音频大小
    override fun onVoiceVolume(request: AudioRecognizeRequest?, volume: Int) {
    }

    override fun onNextAudioData(data: ShortArray?, size: Int) {
        if(size > 0) {
            data?.let {
                encodeThread?.encode(it, size)
            }
        }
    }

    override fun onSilentDetectTimeOut() {
        EasyLog.debug("onSilentDetectTimeOut")
    }

    override fun onStartRecord(request: AudioRecognizeRequest?) {
        EasyLog.debug("onStartRecord $request, $mp3File")
        if(!mp3File.isNullOrEmpty()) {
            // Rounds frameSize up to a multiple of 160, e.g. 1282 becomes 1440; because it lives
            // in the companion object, the rounded value persists for later recordings.
            if (frameSize % 160 != 0) {
                frameSize += (160 - frameSize % 160)
                EasyLog.debug("Frame size: $frameSize")
            }
            bufferSize = frameSize * channelCount
            outputStream = FileOutputStream(mp3File)
            encodeThread = DataEncodeThread(outputStream, bufferSize)
            encodeThread?.start()
            SimpleLame.init(AtaAudioRecordDataSource.sampleRate, 1,
                AtaAudioRecordDataSource.sampleRate, 32);
        }
    }

    override fun onStopRecord(request: AudioRecognizeRequest?) {
        EasyLog.debug("onStopRecord $request")
        if(encodeThread != null) {
            val msg = Message.obtain(encodeThread?.handler, 1)
            msg.sendToTarget()
            encodeThread?.join()
        }
    }
}
