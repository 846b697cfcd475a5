/*
 * Downloads a URL into a local file and reports the outcome through a Boolean callback. The
 * StreamApi call is enqueued, and Retrofit delivers its callbacks on its callback executor, which
 * on Android is the main thread by default. A transport failure reports false right there. A
 * received response is handed to a coroutine on Dispatchers.IO in the caller's scope, which copies
 * the body into the file and reports from that IO thread, so callers must switch threads before
 * touching UI.
 */
package com.elberio.core_data.api

import com.elberio.utils.log.EasyLog
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import java.io.FileOutputStream
import java.io.InputStream

class FileDownloader(val streamApi: StreamApi) {
    fun downloadFile(
        url: String,
        path: String,
        scope: CoroutineScope,
        onDownloadComplete: ((Boolean) -> Unit)
    ) {
        streamApi.fetchStream(url).enqueue(object : Callback<ResponseBody?> {
            override fun onFailure(call: Call<ResponseBody?>, t: Throwable) {
                EasyLog.log("download failed. url=" + url, 6)
                EasyLog.log(t, 6)
                onDownloadComplete(false)
            }

            override fun onResponse(call: Call<ResponseBody?>, response: Response<ResponseBody?>) {
                // Reading the body stream is blocking I/O, hence Dispatchers.IO; if the scope is
                // already cancelled the block never runs and onDownloadComplete is never called.
                scope.launch(Dispatchers.IO) {
                    if (response.isSuccessful) {
                        response.body()?.let { responseBody ->
                            var inputStream: InputStream? = null
                            var outputStream: FileOutputStream? = null

                            try {
                                // Copies in 8 KB chunks: a 20,000-byte body takes reads of 8192,
                                // 8192 and 3616 bytes, then read returns -1 and the loop stops.
                                val buffer = ByteArray(8192)
                                var bytesRead: Int
                                inputStream = responseBody.byteStream()
                                // FileOutputStream creates the file at path or truncates an
                                // existing one.
                                outputStream = FileOutputStream(path)

                                while ((inputStream.read(buffer).also { bytesRead = it }) > 0) {
                                    outputStream.write(buffer, 0, bytesRead)
                                }

                                outputStream.flush()
                                inputStream.close()
                                outputStream.close()
                            } catch (th: Throwable) {
                                th.printStackTrace()
                                inputStream?.close()
                                outputStream?.close()
                                onDownloadComplete(false)
                                return@launch
                            }
                            EasyLog.logFormatted("download apk success.")
                            onDownloadComplete(true)
                        } ?: onDownloadComplete(false)
                    } else {
                        EasyLog.logFormatted("download failed ${response.code()}, $url")
                        onDownloadComplete(false)
                    }
                }
            }
        })
    }
}
