/*
 * Adds a fixed User-Agent and signed auth headers to every outgoing OkHttp request. The User-Agent
 * is built and escaped once per instance. The timestamp, signature and jwt are worked out again on
 * each intercept call, so a jwt change in AppEnv takes effect on the next request.
 */
package com.elberio.core_data.di

import android.content.Context
import android.os.Build
import android.webkit.WebSettings
import com.elberio.utils.AppEnv
import com.elberio.utils.hash.md5String
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor : Interceptor {

    companion object

    /**
     * Joins the device default UA with the app version, the channels, the debug flag and build
     * details, then escapes it for use as a header value.
     */
    private val userAgent =
        escapeUnicode(getUserAgent(AppEnv.context) + "ATA/" + AppEnv.versionName + "(channel_" + AppEnv.apkChannel + "_" + AppEnv.marketChannel + "_" + AppEnv.debug + ";" + Build.BRAND + "_" + Build.MANUFACTURER + "_" + Build.MODEL + "_" + Build.VERSION.RELEASE + "_" + Build.VERSION.SDK_INT + ")")

    private fun getUserAgent(context: Context): String {
        val userAgent = try {
            WebSettings.getDefaultUserAgent(context)
        } catch (e: Exception) {
            System.getProperty("http.agent")
        }

        return userAgent ?: ""
    }

    /**
     * HTTP头部字符串是不能含有非ASCII的字符，所以对UA中含有非ASCII字符，需要转义为Unicode
     */
    fun escapeUnicode(src: String) = buildString {
        for (c in src) {
            if (c.code in 32..126) {
                append(c)
            } else {
                append("\\u").append(String.format("%04x", c.code))
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // Seconds since epoch, sent as ata-ts and signed, so both headers carry the same value.
        val ts = (System.currentTimeMillis() / 1000).toString()
        val sign = createSignature(ts)

        // header replaces any existing User-Agent, but addHeader appends, so a request that
        // already has one of these names ends up with two.
        val request = chain.request()
            .newBuilder()
            .header("User-Agent", userAgent)
            .addHeader("jwt", AppEnv.userInfo.jwt)
            .addHeader("ata-ver", AppEnv.appFlavor)
            .addHeader("ata-clt", "android")
            .addHeader("ata-key", "YOUR_API_KEY")
            .addHeader("ata-ts", ts)
            .addHeader("ata-sign", sign)
            .build()
        return chain.proceed(request)
    }

    private fun createSignature(ts: String) =
        md5String("android_${AppEnv.appFlavor}_YOUR_API_KEY_${ts}_YOUR_API_SECRET")
}
