package com.elberio.utils.data

import android.content.ContentResolver
import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.net.Uri
import android.util.Log
import android.webkit.MimeTypeMap

import com.elberio.utils.log.EasyLog

import java.io.File
import java.io.FileOutputStream

fun getMimeType(context: Context, uri: Uri): String? {
    return if (uri.scheme == ContentResolver.SCHEME_CONTENT) {
        val contentResolver = context.contentResolver
        contentResolver.getType(uri)
    } else {
        val fileExtension = MimeTypeMap.getFileExtensionFromUrl(uri.toString())
        MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension.lowercase())
    }
}

fun convertHeifToJpeg(context: Context, heifUri: Uri, outputFile: File) {
    // Catching Throwable means any decode or write failure, even an Error, is only logged, and the
    // caller gets no signal.
    try {
        val contentResolver = context.contentResolver
        val source = ImageDecoder.createSource(contentResolver, heifUri)
        // ImageDecoder is available from API 28.
        val bitmap = ImageDecoder.decodeBitmap(source)
        FileOutputStream(outputFile).use { outputStream ->
            bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, outputStream)
        }
    } catch (e: Throwable) {
        EasyLog.println("heif2jpg error. $e  src=$heifUri dest=$outputFile", Log.ERROR)
        EasyLog.println(e, Log.ERROR)
    }
}

fun isHeifImage(context: Context, imageUri: Uri) : Boolean {
    val mimeType = getMimeType(context, imageUri)
    EasyLog.log("isHeifFormat mimeType=$mimeType")
    return mimeType == "image/heic" || mimeType == "image/heif"
}
