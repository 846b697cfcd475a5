/*
 * Writes a Bitmap to a file as PNG and logs any failure instead of throwing it.
 */
package com.elberio.utils.image

import android.graphics.Bitmap
import com.elberio.utils.log.EasyLog
import java.io.File
import java.io.FileOutputStream

fun savePng(bitmap: Bitmap, outputFile: File) {
  try {
    FileOutputStream(outputFile).use { out ->
      bitmap.compress(Bitmap.CompressFormat.PNG, 80, out)
    }
  } catch (e: Throwable) {
    // The caller receives no exception or result when writing fails.
    EasyLog.log("savePng error. $e  dest=$outputFile", 6)
    EasyLog.log(e, 6)
  }
}
