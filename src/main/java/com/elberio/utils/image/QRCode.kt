/*
 * Runs QRCodeEncoder.b with the given content and size on Dispatchers.Default, so callers suspend
 * rather than block, and returns the Bitmap it produces.
 */
package com.elberio.utils.image

import android.graphics.Bitmap
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun createQRCodeBitmap(content: String, size: Int): Bitmap {
  return withContext(Dispatchers.Default) {
    QRCodeEncoder.b(content, size)
  }
}
