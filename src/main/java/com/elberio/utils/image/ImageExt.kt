/*
 * Writes a bitmap into the shared Pictures collection through MediaStore. It builds the row's
 * metadata, inserts the row to get a content URI, then streams a full-quality PNG into that URI.
 */
package com.elberio.utils.image

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.elberio.utils.log.EasyLog
import java.io.File

object ImageExt {
    /**
     * Saves the bitmap as a PNG named filename into the shared Pictures folder. Failures are only
     * logged, as in savePng.
     */
    fun saveToGallery(bitmap: Bitmap, context: Context, filename: String) {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, filename)
            put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            // From Android 10, MediaStore places the file by relative path; older versions need
            // the absolute file path in DATA.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES)
            } else {
                val dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                put(MediaStore.Images.Media.DATA, File(dir, filename).path)
            }
        }
        try {
            val resolver = context.contentResolver
            // A null URI is turned into an exception, so it ends in the same logging catch as
            // other failures.
            val uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
                ?: throw IllegalStateException("MediaStore refused $filename")
            // If openOutputStream returns null, nothing is written and nothing is logged.
            resolver.openOutputStream(uri)?.use { out ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)
            }
        } catch (e: Throwable) {
            EasyLog.log("saveToGallery error. $e  name=$filename", 6)
            EasyLog.log(e, 6)
        }
    }
}
