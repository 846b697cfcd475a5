/*
 * Builds a UCrop intent that writes the cropped JPEG to one of six temp files in AppEnv's temp
 * directory, taken in turn, so the number of temp files stays fixed.
 */
package com.elberio.baseui.photo

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import com.elberio.utils.AppEnv
import com.yalantis.ucrop.UCrop
import java.io.File

object UCropHelper {
    private const val tmpFileNum = 6
    var tmpIndex: Int = 0

    // 在固定数量的临时文件之间轮换使用
    fun nextTmpIndex(): Int {
        // The modulo wraps the index, so calls return 1, 2, 3, 4, 5, 0, then 1 again. The first
        // call returns 1.
        tmpIndex = (tmpIndex + 1) % tmpFileNum
        return tmpIndex
    }

    fun tmpFile(): File {
        return File(AppEnv.dirs.tempDir, "tmp_${nextTmpIndex()}.jpg")
    }

    fun createCropIntent(
        context: Context,
        srcUri: Uri,
        title: String,
        width: Int,
        height: Int,
    ): Intent {
        // Each call takes the next slot. The seventh call gets the same file as the first and
        // writes over it.
        val destUri = Uri.fromFile(tmpFile())
        val options = UCrop.Options().apply {
            setCompressionFormat(Bitmap.CompressFormat.JPEG)
            setAllowedGestures(1, 0, 0)
            d(true)
            setToolbarTitle(title)
        }
        return UCrop.of(srcUri, destUri)
            .e(width, height)
            .withOptions(options)
            .f(width, height)
            .getIntent(context)
    }

}
