/*
 * Checks the server for a newer app build, downloads its APK into one fixed cache file, verifies
 * it by MD5 and hands it to the system package installer. checkUpdate returns update info only
 * when the server's version code is above the running app's, and callers pass that info to
 * downloadApk. downloadApk either reuses a matching file already on disk or streams a new one,
 * then calls onDownloadSuccess, after which installDownloadedApk can launch the installer. Every
 * method works on the shared apkFile, so each new download overwrites the previous file.
 */
package com.elberio.core_app.main

import android.content.Intent
import android.os.Build
import android.util.Log
import androidx.core.content.FileProvider
import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.api.CommonApi
import com.elberio.core_data.api.StreamApi
import com.elberio.core_data.data.UpdateReq
import com.elberio.core_data.data.UpdateResponse
import com.elberio.utils.AppEnv
import com.elberio.utils.hash.md5File
import com.elberio.utils.log.EasyLog
import dagger.hilt.android.scopes.ViewModelScoped
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

@ViewModelScoped
class UpdateMgr @Inject constructor(
    private val commonApi: CommonApi,
    private val streamApi: StreamApi,
) {

    /**
     * Set once in init; checkMd5, downloadApk and installDownloadedApk all read and write this
     * same path.
     */
    val apkFile: File

    init {
        EasyLog.debug("UpdateMgr init. ${this.hashCode()}")
        val dir = AppEnv.dirs.cacheDir
        apkFile = File(dir, "ata.apk")
    }

    /**
     * Returns true only when the file exists, the target is non-empty and the computed hash string
     * equals it exactly, so the two must match in letter case too.
     */
    suspend fun checkMd5(targetMd5: String?): Boolean {
        if (!apkFile.exists()) {
            return false
        }
        if (targetMd5.isNullOrEmpty()) {
            EasyLog.log("md5 empty. ", Log.ERROR)
            return false
        }
        val fileMd5 = md5File(apkFile)
        EasyLog.log("fileMd5=$fileMd5; targetMd5=$targetMd5", Log.INFO)
        return fileMd5 == targetMd5
    }

    /**
     * A missing server versioncode counts as 0. For example, server 42 against an installed 41
     * returns the response, while 41 against 41 returns null, as do failures and any other result
     * type.
     */
    suspend fun checkUpdate(): UpdateResponse? {
        val update = commonApi.update(UpdateReq())
        if (update is HttpResult.Failure) {
            EasyLog.log("update=$update", Log.ERROR)
        } else if (update is HttpResult.Success) {
            EasyLog.debug("update=$update")
            val androidUpdateResponse = update.data
            val versionCode = androidUpdateResponse.versioncode ?: 0
            if (versionCode <= AppEnv.versionCode) {
                return null
            }
            return androidUpdateResponse
        }
        return null
    }

    /**
     * Returns before the transfer finishes. The request runs through a Retrofit callback and the
     * file is written in a coroutine on scope, so onDownloadSuccess may run later on an IO thread.
     * The version is checked again so older info is ignored. A null md5 becomes "", and checkMd5
     * returns false for that, so such a download is deleted and never reported as successful.
     */
    suspend fun downloadApk(
        scope: CoroutineScope,
        updateInfo: UpdateResponse?,
        onDownloadSuccess: () -> Unit
    ) {
        if (updateInfo == null) {
            return
        }
        val url = updateInfo.url ?: return
        val md5 = updateInfo.md5 ?: ""
        val versionCode = updateInfo.versioncode ?: 0
        if (versionCode <= AppEnv.versionCode) {
            return
        }
        // An already downloaded file with a matching md5 is reused
        if (checkMd5(md5)) {
            onDownloadSuccess()
            return
        }
        val call = streamApi.fetchStream(url)
        call.enqueue(object : Callback<ResponseBody> {
            override fun onResponse(
                call: Call<ResponseBody>,
                response: Response<ResponseBody>
            ) {
                // If scope is already cancelled, the write does not start and the callback is not
                // called.
                scope.launch(Dispatchers.IO) {
                    if (!response.isSuccessful) {
                        EasyLog.debug("download failed ${response.code()}, $url")
                        return@launch
                    }
                    val responseBody = response.body() ?: return@launch
                    // Copies in 8 KiB chunks. read returns -1 at end of stream, and the check
                    // below exits on any value under 1.
                    val buff = ByteArray(8 * 1024)
                    var bytesRead = 0

                    var inputStream: InputStream? = null
                    var outStream: FileOutputStream? = null
                    try {
                        inputStream = responseBody.byteStream()
                        outStream = FileOutputStream(apkFile)
                        while (true) {
                            bytesRead = inputStream.read(buff)
                            if (bytesRead < 1) {
                                break
                            }
                            outStream.write(buff, 0, bytesRead)
                        }
                        outStream.flush()
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                    inputStream?.close()
                    outStream?.close()
                    if (!checkMd5(md5)) {
                        EasyLog.log("download apk md5 mismatch. url=$url", Log.ERROR)
                        apkFile.delete()
                        return@launch
                    }
                    EasyLog.debug("download apk success.")
                    onDownloadSuccess()
                }
            }

            // Transport failures are only logged, and onDownloadSuccess is not called.
            override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
                EasyLog.log("download apk failed. url=$url", Log.ERROR)
                EasyLog.log(t, Log.ERROR)
            }
        })
    }

    suspend fun installDownloadedApk() {
        val absolutePath = apkFile.absolutePath
        installApk(absolutePath)
    }

    /**
     * The content URI comes from FileProvider with the authority AppEnv.appSecret plus
     * ".fileProvider", and the intent grants read access to the installer. On API 26 and above,
     * without install permission, it returns silently. FLAG_ACTIVITY_NEW_TASK is needed because
     * the intent is started from a non-Activity context. getUriForFile throws for paths outside
     * the provider's configured roots, which the catch logs.
     */
    fun installApk(path: String) {
        EasyLog.debug("install apk $path")
        try {
            val intent = Intent(Intent.ACTION_VIEW)
            val version = Build.VERSION.SDK_INT
            intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION
            val packageName: String = AppEnv.appSecret
            val fileProvider = "$packageName.fileProvider"
            val uri = FileProvider.getUriForFile(
                AppEnv.context, fileProvider,
                File(path)
            )
            val type = "application/vnd.android.package-archive"
            intent.setDataAndType(uri, type)
            if (
                version >= 26 && !AppEnv.context.packageManager
                    .canRequestPackageInstalls()
            ) return
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            AppEnv.context.startActivity(intent)
        } catch (e: Exception) {
            EasyLog.log("installApk", Log.ERROR)
            EasyLog.log(e, Log.ERROR)
        }
    }
}
