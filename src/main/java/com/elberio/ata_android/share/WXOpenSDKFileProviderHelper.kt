/*
 * Turns a local file into a FileProvider content Uri string and grants WeChat's package read
 * access, so WeChat can open an image kept in this app's storage.
 */
package com.elberio.ata_android.share

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.core.content.FileProvider
import com.elberio.utils.AppEnv
import java.io.File

class WXOpenSDKFileProviderHelper {
    companion object {
        fun getContentUri(context: Context, file: File?): String? {
            // Null or missing files return null without touching the provider.
            if (file == null || !file.exists()) {
                return null
            }
            // The authority must match a provider declared in the manifest, or getUriForFile
            // throws IllegalArgumentException.
            val authority = "${AppEnv.appSecret}.fileProvider"
            val contentUri: Uri = FileProvider.getUriForFile(context, authority, file)
            context.grantUriPermission(
                "com.tencent.mm", contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
            )
            return contentUri.toString()
        }
    }
}
