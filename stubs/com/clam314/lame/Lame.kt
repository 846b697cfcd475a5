// Stand-in for the clam314 LAME MP3 wrapper (com.clam314.lame, native libmp3lame, not served). No
// MP3 encoder can run here: "encoding" writes the samples as 16-bit little-endian PCM.
package com.clam314.lame

import android.media.AudioFormat
import android.os.Handler
import android.os.HandlerThread
import java.io.OutputStream

/** [channelCount] is the number of bytes one sample frame takes, as the callers divide by it. */
enum class PCMFormat(val channelCount: Int, val encoding: Int) {
    PCM_8BIT(1, AudioFormat.ENCODING_PCM_8BIT),
    PCM_16BIT(2, AudioFormat.ENCODING_PCM_16BIT)
}

object SimpleLame {
    @JvmStatic
    fun init(inSampleRate: Int, outChannel: Int, outSampleRate: Int, outBitrate: Int) {
    }

    /** Writes [samples] samples of [bufferLeft] into [out]; returns the byte count. */
    @JvmStatic
    fun encode(bufferLeft: ShortArray, bufferRight: ShortArray, samples: Int, out: ByteArray): Int {
        for (i in 0 until samples) {
            out[2 * i] = bufferLeft[i].toInt().toByte()
            out[2 * i + 1] = (bufferLeft[i].toInt() shr 8).toByte()
        }
        return 2 * samples
    }

    @JvmStatic
    fun flush(out: ByteArray): Int = 0
}

/** Encodes on its own thread; message 1 sent to [handler] flushes, closes the stream and ends it. */
class DataEncodeThread(private val os: OutputStream?, bufferSize: Int) : HandlerThread("DataEncodeThread") {
    var handler: Handler? = null
        private set
    private val buffer = ByteArray(maxOf(bufferSize, 1) * 2)

    override fun start() {
        super.start()
        handler = Handler(looper) { msg ->
            if (msg.what == 1) {
                os?.write(buffer, 0, SimpleLame.flush(buffer))
                os?.close()
                quit()
            }
            true
        }
    }

    fun encode(data: ShortArray, size: Int) {
        val samples = data.copyOf(size)
        handler?.post {
            val out = if (buffer.size >= 2 * size) buffer else ByteArray(2 * size)
            os?.write(out, 0, SimpleLame.encode(samples, samples, size, out))
        }
    }
}
