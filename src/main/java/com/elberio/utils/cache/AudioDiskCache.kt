/*
 * Caches audio streams on disk in a DiskLruCache with one value per entry, capped at 100 MB.
 * Entries are keyed by the MD5 of the caller's stream key. A write starts with openOutputStream,
 * which keeps the editor in editors until closeStream commits it and drops it. Reads through
 * getCacheStream see only committed entries. Errors are logged, not thrown.
 */
package com.elberio.utils.cache

import android.util.Log

import com.elberio.utils.AppEnv
import com.elberio.utils.hash.md5String
import com.elberio.utils.log.EasyLog
import com.jakewharton.disklrucache.DiskLruCache

import java.io.File
import java.io.InputStream
import java.io.OutputStream

object AudioDiskCache {
    /**
     * Passing AppEnv.versionCode as the app version makes DiskLruCache discard all existing
     * entries after the version changes.
     */
    val cache = DiskLruCache.open(
        File(AppEnv.dirs.audioCacheDir),
        AppEnv.versionCode,
        1,
        1024L * 1024L * 100L
    )
    fun toCacheKey(url: String): String {
        return md5String(url)
    }

    fun closeStream(streamKey: String) {
        try {
            val cacheKey = toCacheKey(streamKey)

            // Only a key opened through openOutputStream has an editor here; for any other key
            // this logs a null editor and commits nothing.
            val editor = editors[cacheKey]
            EasyLog.log("closeCacheStream $streamKey=$cacheKey editor=$editor")

            editor?.commit()
            editors.remove(cacheKey)
        } catch (e: Exception) {
            EasyLog.println("closeCacheStream $streamKey failed. ", Log.ERROR)
            EasyLog.log(e)
        }
    }

    fun getCacheStream(streamKey: String): InputStream? {
        val cacheKey = toCacheKey(streamKey)

        var result: InputStream? = null
        try {
            // get returns null for an entry that was never committed or was evicted, so result
            // stays null.
            val snapshot = cache.get(cacheKey)
            if (snapshot != null) {
                result = snapshot.getInputStream(0)
            }
        } catch (e: Exception) {
            EasyLog.println("getCacheFile $streamKey failed. ", Log.ERROR)
            EasyLog.log(e)
        }
        return result
    }
    // Editors of streams still being written, keyed by cache key
    var editors = HashMap<String, DiskLruCache.Editor>()
    fun openOutputStream(streamKey: String): OutputStream? {
        val cacheKey = toCacheKey(streamKey)

        EasyLog.log("openCacheOutputStream $streamKey=$cacheKey")

        var result: OutputStream? = null
        try {
            // DiskLruCache returns null while another edit of the same key is open, so a second
            // concurrent writer gets no stream.
            val editor = cache.edit(cacheKey)
            if (editor != null) {
                editors[cacheKey] = editor
                result = editor.newOutputStream(0)
            }
        } catch (e: Exception) {
            EasyLog.println("openCacheOutputStream $streamKey failed. ", Log.ERROR)
            EasyLog.log(e)
        }
        return result
    }

    fun removeStream(streamKey: String) {
        val cacheKey = toCacheKey(streamKey)

        try {
            cache.remove(cacheKey)
        } catch (e: Exception) {
            EasyLog.println("removeStream $streamKey failed. ", Log.ERROR)
            EasyLog.log(e)
        }
    }
}
