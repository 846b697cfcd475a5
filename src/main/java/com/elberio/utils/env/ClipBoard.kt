/*
 * Copies plain text to the clipboard, either through the Android system service or through a
 * Compose ClipboardManager. Both functions catch any exception and pass it to EasyLog, so callers
 * get no sign that the copy failed.
 */
package com.elberio.utils.env

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import com.elberio.utils.log.EasyLog

fun copyToClipboard(context: Context, text: String) {
    try {
        val systemService =
            context.applicationContext.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        systemService.setPrimaryClip(ClipData.newPlainText("text", text))
    } catch (e: Exception) {
        EasyLog.log(e, 6)
    }
}

fun copyToComposeClipboard(clipboardManager: androidx.compose.ui.platform.ClipboardManager, text: String) {
    try {
        clipboardManager.setText(AnnotatedString(text))
    } catch (e: Exception) {
        EasyLog.log(e, 6)
    }
}
