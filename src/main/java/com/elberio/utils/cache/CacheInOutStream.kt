/*
 * Wraps an input stream so the bytes read through it are also written to an AudioDiskCache entry,
 * opened at construction under the same key. close() closes the source, then the cache stream,
 * then commits the entry through AudioDiskCache.closeStream. If no cache stream could be opened,
 * reads pass through uncached. Skips write zero bytes for the skipped count, so the cached copy
 * keeps the source's length.
 */
package com.elberio.utils.cache

import java.io.InputStream
import java.io.OutputStream

// Input stream that copies the bytes it reads into the audio disk cache
class CacheInOutStream(val cacheKey: String, val inputStream: InputStream) : InputStream() {
    val cacheOut = AudioDiskCache.openOutputStream(cacheKey)

    override fun available(): Int {
        return inputStream.available()
    }

    override fun close() {
        inputStream.close()
        cacheOut?.close()

        AudioDiskCache.closeStream(cacheKey)
    }

    override fun mark(readlimit: Int) {
        inputStream.mark(readlimit)
    }

    /**
     * Bytes read again after reset() would be copied to the cache a second time, so marking is not
     * offered.
     */
    override fun markSupported(): Boolean {
        return false
    }

    override fun read(): Int {
        val result = inputStream.read()
        if (result >= 0)
            cacheOut?.write(result)
        return result
    }

    override fun readAllBytes(): ByteArray {
        val result =  inputStream.readAllBytes()
        cacheOut?.write(result)
        return result
    }

    override fun readNBytes(len: Int): ByteArray {
        val result = inputStream.readNBytes(len)
        cacheOut?.write(result)
        return result
    }

    override fun reset() {
        inputStream.reset()
    }

    override fun skip(n: Long): Long {
        val result = inputStream.skip(n)
        // skip may skip fewer than n bytes; only the number actually skipped is padded.
        cacheOut?.write(ByteArray(result.toInt()))
        return result
    }

    override fun skipNBytes(n: Long) {
        inputStream.skipNBytes(n)
        cacheOut?.write(ByteArray(n.toInt()))
    }

    override fun transferTo(out: OutputStream?): Long {
        // The base implementation reads through read(ByteArray, Int, Int), so transferred bytes
        // are cached as well.
        return super.transferTo(out)
    }

    override fun read(b: ByteArray?): Int {
        // A count of -1 at end of stream, or 0, writes nothing to the cache.
        val count = inputStream.read(b)
        if (b != null && count > 0)
            cacheOut?.write(b, 0, count)
        return count
    }

    override fun readNBytes(b: ByteArray, off: Int, len: Int): Int {
        val count = inputStream.readNBytes(b, off, len)
        cacheOut?.write(b, off, count)
        return count
    }

    override fun read(b: ByteArray?, off: Int, len: Int): Int {
        val count = inputStream.read(b, off, len)
        if (b != null && count > 0)
            cacheOut?.write(b, off, count)
        return count
    }

}
