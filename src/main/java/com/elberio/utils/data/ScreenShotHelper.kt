/*
 * Detects new screenshots by watching the MediaStore image tables and reporting paths to one
 * listener. Each MediaContentObserver forwards a change of its table to onMediaContentChange. That
 * method first lets the listener accept or skip the URI, then reads the most recently added row. A
 * repeat of lastPath is re-announced, a zero or unset capture time reports null, and a path
 * containing a screenshot keyword becomes lastPath. Reports go through notifyRunnable on the
 * main-thread handler after 500 ms, and each post first removes the pending one, so a burst of
 * changes yields one callback.
 */
package com.elberio.utils.data

import android.content.ContentResolver
import android.database.ContentObserver
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.MediaStore
import android.text.TextUtils
import android.util.Log

import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog

import java.util.Locale

class ScreenShotHelper private constructor() {
    /**
     * The constructor is private, so this shared helper is the only instance obtainable.
     */
    object Instance{
        var helper = ScreenShotHelper()
    }

    interface OnScreenShotListener {
        fun onScreenshotTaken(data: String?)

        fun isScreenshotUri(contentUri: Uri) : Boolean
    }

    var listener: OnScreenShotListener? = null

    var lastPath : String?  = null
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Reads lastPath when it runs, not when posted, so it reports the path set most recently.
     */
    val notifyRunnable = Runnable {
        if (listener != null && lastPath != null && lastPath!!.isNotEmpty()) {
            listener?.onScreenshotTaken(lastPath!!)
        }
    }

    /**
     * With a null handler, ContentObserver delivers onChange on a binder thread, so the query runs
     * off the main thread and only the report is posted to it.
     */
    val internalObserver = MediaContentObserver(MediaStore.Images.Media.INTERNAL_CONTENT_URI, null)
    val externalObserver =
        MediaContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null)

    private val resolver: ContentResolver = AppEnv.context.contentResolver

    companion object {
        private val projection = arrayOf(
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.DATE_ADDED
        )

        /**
         * Matched as substrings of the lowercased path, so a keyword appearing anywhere in the
         * path, such as in a folder name, counts.
         */
        private val screenshotKeywords = arrayOf(
            "screenshot",
            "screen_shot",
            "screen-shot",
            "screen shot",
            "screencapture",
            "screen_capture",
            "screen-capture",
            "screen capture",
            "screencap",
            "screen_cap",
            "screen-cap",
            "screen cap",
            "snap",
            "截屏"
        )
    }

    /**
     * 判断指定的数据是否为截屏数据（名称包括了一些特定的关键词）
     */
    private fun isScreenshotName(data: String?): Boolean {
        // Null paths and paths shorter than two characters never count as screenshots.
        if (data == null || data.length < 2) {
            return false
        }

        val image = data.lowercase(Locale.getDefault())
        for (item in screenshotKeywords) {
            if (image.contains(item)) {
                return true
            }
        }
        return false
    }

    private fun onMediaContentChange(contentUri: Uri) {
        if (listener == null || !listener!!.isScreenshotUri(contentUri)) {
            return
        }

        EasyLog.log("handleMediaContentChange $contentUri")

        var cursor: Cursor? = null
        try {
            // 最后加入的照片
            cursor = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From API 26 the limit and sort order go in query arguments; older versions
                // append "limit 1" to the sort order text instead.
                val queryArgs = Bundle()
                queryArgs.putInt(ContentResolver.QUERY_ARG_LIMIT, 1)
                queryArgs.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, ContentResolver.QUERY_SORT_DIRECTION_DESCENDING)
                queryArgs.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, arrayOf(
                    MediaStore.Images.Media.DATE_ADDED
                ))

                resolver.query(contentUri, projection, queryArgs, null)
            } else {
                resolver.query(contentUri, projection, null, null, "${MediaStore.Images.ImageColumns.DATE_ADDED} desc limit 1")
            }

            if (cursor == null) {
                return
            }

            if (!cursor.moveToFirst()) {
                return
            }

            val dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            val dataTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN)
            val dateAddedIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)

            val data = cursor.getString(dataIndex)
            val dateTaken = cursor.getLong(dataTakenIndex)
            val dateAdded = cursor.getLong(dateAddedIndex)

            if (data.isEmpty()) {
                return
            }

            if (TextUtils.equals(lastPath, data)) {
                // 如果最后的路径还是刚才那个在拍摄时间之前10
                // 秒以内，则认为又用同一张图发了一个事件
                if (System.currentTimeMillis() - dateTaken < 10800) {
                    handler.removeCallbacks(notifyRunnable)
                    handler.postDelayed(notifyRunnable, 500)
                }
                return
            }

            // DATE_ADDED is in seconds, hence the ×1000. A DATE_TAKEN of zero or equal to it marks
            // an image with no separate capture time, so any pending report is cancelled and null
            // is reported at once.
            if (dateTaken == 0L || dateTaken == dateAdded * 1000) {
                // 可能根本没图片呀
                // 最开始全部截屏肯定为0
                handler.removeCallbacks(notifyRunnable)
                listener?.onScreenshotTaken(null)
                return
            }

            // 如果判断是刚拍的照片
            if (isScreenshotName(data)) {
                // Paths without a keyword leave lastPath unchanged and post nothing.
                handler.removeCallbacks(notifyRunnable)

                // lastPath is set before posting so the delayed runnable reports this path.
                lastPath = data
                handler.postDelayed(notifyRunnable, 500)
            }
        } catch (e: Exception) {
            EasyLog.println(e, Log.ERROR)
        } finally {
            // Runs on every early return too, so each path through the query closes the cursor.
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
        }
    }





    /**
     * 媒体库内容观察者
     */
    inner class MediaContentObserver
    /**
     * 构造函数
     * @param mContentUri 内容URI
     * @param handler 事件处理
     */(private val mContentUri: Uri, handler: Handler?) : ContentObserver(handler) {
        /**
         * 内容如果发生变化, 即认为发生了截屏行为
         */
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)

            EasyLog.log("onChange $mContentUri $selfChange")

            if (listener != null) {
                onMediaContentChange(mContentUri)
            }
        }
    }

}
