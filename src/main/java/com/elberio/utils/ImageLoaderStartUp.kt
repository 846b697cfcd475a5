/*
 * Installs the app-wide Coil image loader as an android-startup task whose dependencies are
 * injected by Hilt. create registers a factory that assembles decoders, a Uri keyer, memory and
 * disk caches, and an OkHttp client. The client carries the injected interceptor when one is
 * present. The loader this factory builds is the one that ImageLoader.kt reaches through Coil.
 */
package com.elberio.utils

import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.compose.ui.platform.isDebugInspectorInfoEnabled
import coil.Coil
import coil.ComponentRegistry
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import coil.decode.VideoFrameDecoder
import coil.disk.DiskCache
import coil.memory.MemoryCache
import com.rousetime.android_startup.AndroidStartup
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import okhttp3.Interceptor
import okhttp3.OkHttpClient

class ImageLoaderStartUp @Inject constructor(
    @ApplicationContext val context: Context,
    val okhttpInterceptor: Interceptor?,
) : AndroidStartup<Boolean>() {
    /**
     * create runs off the main thread, and because waitOnMainThread is false, the main thread does
     * not block waiting for it.
     */
    override fun callCreateOnMainThread() = false

    override fun create(context: Context): Boolean? {
        // setImageLoader receives a factory rather than a built loader, so the builder below runs
        // when Coil first asks for its loader.
        Coil.setImageLoader {
            val componentsRegistry =ComponentRegistry.Builder()
            componentsRegistry.add(HttpUrlKeyer(), Uri::class.java)
                .add(SvgDecoder.Factory())
                .add(VideoFrameDecoder.Factory())
                .apply {
                    // On API 28 and above, the platform ImageDecoder handles animated images;
                    // older versions use Coil's GifDecoder.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                }

            // allowHardware(false) keeps decoded bitmaps software-backed, so callers such as
            // getBitmapFromUrl get bitmaps whose pixels can be read.
            ImageLoader.Builder(context)
                .memoryCache {
                    // Half of the memory that Coil treats as available goes to cached bitmaps.
                    MemoryCache.Builder(context)
                        .maxSizePercent(0.5)
                        .build()
                }
                .diskCache {
                    DiskCache.Builder()
                        .directory(File(AppEnv.dirs.cacheDir))
                        .maxSizeBytes(100L * 1024 * 1024) // 100MB
                        .build()
                }
                .okHttpClient {
                    val builder = OkHttpClient.Builder()
                    // A null interceptor leaves a plain client.
                    if (okhttpInterceptor != null) {
                        builder.addInterceptor(okhttpInterceptor)
                    }
                    builder.build()
                }
                .components(componentsRegistry.build())
                .crossfade(true)
                .allowHardware(false)
                .build()
        }
        isDebugInspectorInfoEnabled = true
        return true
    }

    override fun waitOnMainThread() = false
}
