/*
 * Bundles the app's log directory into a zip and uploads it through S3Helper, after writing a text
 * file of device and app details next to the logs. uploadLogs runs the whole path on the IO
 * dispatcher. It refreshes phoneinfo.txt through writeDeviceInfo, closes EncryptXlog, builds a
 * timestamped archive name, compresses the directory and hands the archive to S3Helper with the
 * given CommonApi. appendToFile is the shared writer behind the device details file.
 */
package com.elberio.core_app.utils

import android.os.Build
import com.elberio.core_data.api.CommonApi
import com.elberio.core_data.s3.S3Helper
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import com.elberio.utils.log.xlog.EncryptXlog
import com.elberio.utils.zip.compressToZip
import java.io.File
import java.io.FileOutputStream
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Delegates to writePhoneInfo; the argument is the log directory, not the target file.
 */
fun writeDeviceInfo(file: File) {
    writePhoneInfo(file)
}

fun writePhoneInfo(logFile: File) {
    // The old file is deleted first because appendToFile appends; without this each upload would
    // stack another block of details onto the previous ones.
    val file = File(logFile, "phoneinfo.txt")
    if (file.exists()) {
        file.delete()
    }
    // Lines are key:value pairs after a leading epoch-millisecond timestamp, built in memory so
    // the file gets a single write.
    val builder = StringBuffer().append(System.currentTimeMillis()).append("\n")
        .append("MODEL:").append(Build.MODEL)
        .append("\n")
        .append("BRAND:").append(Build.BRAND)
        .append("\n")
        .append("MANUFACTURER:").append(Build.MANUFACTURER)
        .append("\n")
        .append("OS:").append(Build.VERSION.RELEASE)
        .append("\n")
        .append("SDK:").append(Build.VERSION.SDK_INT)
        .append("\n")
        .append("uid:").append(AppEnv.userInfo.uid)
        .append("\n")
        .append("DEBUG:").append(AppEnv.debug).append("\n")
        .append("net:").append(AppEnv.netEnv).append("\n")
        .append("version_name:").append(AppEnv.versionName).append("\n")
        .append("channel:").append(AppEnv.marketChannel).append("\n")
        .append("apkchannel:").append(AppEnv.apkChannel).append("\n")
        .append("locale:").append(AppEnv.locale).append("\n")
    appendToFile(file, builder.toString())
}

fun uploadLogs(coroutineScope: CoroutineScope, uploadApi: CommonApi) {
    coroutineScope.launch(Dispatchers.IO) {
        // Locale.ENGLISH keeps the formatted digits independent of the device locale, and second
        // precision makes names from separate runs differ.
        val timeSuffix =
            SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(Calendar.getInstance().time)
        val logDir = File(AppEnv.dirs.logDir)
        writeDeviceInfo(logDir)

        // A uid of zero or below takes the short name with only the timestamp; otherwise uid 42
        // gives 42_<model>_<release>_<versionName>_<locale>_<apkChannel>_<time>.zip.
        val name = if (AppEnv.userInfo.uid <= 0) {
            "youke_${timeSuffix}.zip"
        } else {
            "${AppEnv.userInfo.uid}_${Build.MODEL}_${Build.VERSION.RELEASE}_${AppEnv.versionName}_${AppEnv.locale}_${AppEnv.apkChannel}_${timeSuffix}.zip"
        }

        EncryptXlog.close()

        // The archive is created inside the log directory itself; if a file with this name already
        // exists, the upload is skipped entirely.
        val zipLogFile = File(logDir, name)
        if (zipLogFile.exists()) {
            return@launch
        }

        // do compress
        compressToZip(logDir, zipLogFile)

        val s3Helper = S3Helper(uploadApi)
        val filePath: String = zipLogFile.absolutePath
        // The result is only logged; nothing is retried or reported back to the caller.
        s3Helper.uploadFile(filePath, name) { success: Boolean, errMsg: String ->
            EasyLog.log("upload log $success, $errMsg", 4)
        }
    }
}

/**
 * Opens in append mode, so repeated calls add to the end; any exception is printed and swallowed,
 * so callers cannot tell whether the write happened.
 */
fun appendToFile(file: File, message: String) {
    try {
        val writer = FileOutputStream(file, true)
        writer.write(message.toByteArray())
        writer.close()
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
