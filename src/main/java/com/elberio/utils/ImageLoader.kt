/*
 * Wraps Coil's Compose AsyncImage so that String sources get a memory-cache key with the query
 * string removed, giving one cache entry per path whatever query parameters it carries.
 * AsyncCircleImage and AtaAsyncImage turn resource ids into painters and delegate to AsyncImage.
 * AsyncImage turns a String into an ImageRequest keyed by memoryCacheKey and then hands it to
 * Coil. stripQuery backs both clone and memoryCacheKey. getBitmapFromUrl serves callers outside
 * composition and goes through the same global Coil loader.
 */
package com.elberio.utils

import android.graphics.Bitmap
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.DefaultAlpha
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import coil.compose.AsyncImagePainter
import coil.request.ImageRequest
import coil.request.SuccessResult
import coil.Coil
import androidx.core.graphics.drawable.toBitmap
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun AsyncCircleImage(
    data: Any?,
    placeholder: Int,
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.Center,
    scale: ContentScale = ContentScale.Crop,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality
) {
    // RoundedCornerShape(50) means 50 percent corners, so a square box is clipped to a circle and
    // a non-square one to a stadium shape.
    val modifier1 = modifier.clip(RoundedCornerShape(50))
    val context = LocalContext.current
    // The key is built without focusAlpha, so it has no _alpha suffix. Because this request is not
    // a String, AsyncImage passes it to Coil unchanged, and its own key and bitmap-config rules do
    // not apply.
    val request = ImageRequest.Builder(context)
        .data(data)
        .memoryCacheKey(memoryCacheKey(data))
        .build()
    // One drawable serves as both placeholder and error, and fallback defaults to error, so null
    // data also shows it.
    AsyncImage(
        data = request,
        contentDescription = "",
        modifier = modifier1,
        placeholder = painterResource(placeholder),
        error = painterResource(placeholder),
        alignment = alignment,
        scale = scale,
        alpha = alpha,
        colorFilter = colorFilter,
        filterQuality = filterQuality
    )
}




@Composable
fun AsyncImage(
    data: Any?,
    contentDescription: String? = null,
    modifier: Modifier = Modifier,
    placeholder: Painter? = null,
    error: Painter? = null,
    fallback: Painter? = error,
    onLoading: ((AsyncImagePainter.State.Loading) -> Unit)? = null,
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null,
    onError: ((AsyncImagePainter.State.Error) -> Unit)? = null,
    alignment: Alignment = Alignment.Center,
    scale: ContentScale = ContentScale.Crop,
    alpha: Float = DefaultAlpha,
    colorFilter: ColorFilter? = null,
    filterQuality: FilterQuality = DrawScope.DefaultFilterQuality,
    focusAlpha: Boolean = true,
) {
    // 嘗試讀取快取靜止圖
    var flag by remember(data) { mutableStateOf(false) }
    // Non-String data, including a ready ImageRequest, goes to Coil as given.
    var data1 = data
    if (data is String) {
        val request = ImageRequest.Builder(LocalContext.current)
            .data(data)
            .memoryCacheKey(memoryCacheKey(data, focusAlpha))
            .let {
                // ARGB_8888 keeps a full alpha channel. The _alpha key suffix keeps these bitmaps
                // apart from ones cached under the plain key for the same path.
                if (focusAlpha)
                    it.bitmapConfig(Bitmap.Config.ARGB_8888)
                else it
            }
            .build()
        data1 = request
    }
    // 已有快取
    if (flag) {
        // Once a load for this data succeeds, flag stays true until data changes, because it is
        // remembered with data as the key. This branch then draws with no placeholder, error,
        // fallback or callbacks, so later recompositions show no placeholder and the caller's
        // callbacks no longer fire.
        coil.compose.AsyncImage(
            model = data1,
            contentDescription = contentDescription,
            modifier = modifier,
            alignment = alignment,
            contentScale = scale,
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality,
        )
    } else {
        // Setting flag in onSuccess switches later compositions to the branch above. The caller's
        // onSuccess is still invoked, after the flag is set.
        coil.compose.AsyncImage(
            model = data1,
            contentDescription = contentDescription,
            modifier = modifier,
            placeholder = placeholder,
            error = error,
            fallback = fallback,
            onLoading = onLoading,
            onSuccess = {
                // 標記快取存在
                flag = true
                onSuccess?.invoke(it)
            },
            onError = onError,
            alignment = alignment,
            contentScale = scale,
            alpha = alpha,
            colorFilter = colorFilter,
            filterQuality = filterQuality,
        )
    }
}

fun clone(url: String): String {
    return stripQuery(url)
}

/**
 * Returns null for non-String data, which leaves Coil to derive its own key. For example,
 * "img/a.png?v=2" gives "img/a.png_alpha" with focusAlpha true and "img/a.png" with focusAlpha
 * false.
 */
fun memoryCacheKey(data: Any?, focusAlpha: Boolean = false): String? {
    if (data is String) {
        val key = "${stripQuery(data)}${if (focusAlpha) "_alpha" else ""}"
        return key
    }
    return null
}



/**
 * Cuts at the first '?', so "a.png?x=1?y" gives "a.png". A string without '?' comes back whole,
 * including any '#' fragment.
 */
fun stripQuery(urlString: String): String {
    val path = urlString.indexOf('?')   // with query
    return if (path != -1)
        urlString.substring(0, path)
    else
        urlString
}

// 無法使用composable 直接顯示時用下載讀取
suspend fun getBitmapFromUrl(f: String?): Bitmap? {
    // Executes the request on the IO dispatcher through the global Coil loader with the app
    // context. Any result other than SuccessResult yields null rather than an exception.
    return withContext(Dispatchers.IO) {
        val result = Coil.imageLoader(AppEnv.context).execute(
            ImageRequest.Builder(AppEnv.context).data(f).build()
        )
        if (result is SuccessResult) result.drawable.toBitmap() else null
    }
}

// 小圖用
@Composable
fun AtaAsyncImage(
    modifier: Modifier = Modifier,
    data:Any?,
    placeholder: Int?,
    error: Int? = null,

    scale: ContentScale = ContentScale.Crop,
    alignment: Alignment = Alignment.Center,
    focusAlpha: Boolean = true, // 小圖邊緣處理，使用alpha通道並開啟這項
    onSuccess: ((AsyncImagePainter.State.Success) -> Unit)? = null
) {

    val placeholderPainter = if(placeholder!=null) painterResource(placeholder) else null
    var errorPainter = if(error!=null) painterResource(error) else null
    // The painter used for errors is the error resource if one is given, otherwise the placeholder
    // resource, otherwise null.
    val fallbackPainter = errorPainter ?:  if(placeholder!=null) painterResource(placeholder) else null

    // Alpha and filter quality stay at AsyncImage's defaults. focusAlpha is forwarded, so String
    // data gets an ARGB_8888 request and the _alpha key.
    AsyncImage(
        data = data,
        contentDescription = "",
        modifier = modifier,
        placeholder = placeholderPainter,
        error = fallbackPainter,
        onLoading = null,
        onSuccess = onSuccess,
        onError = null,
        alignment = alignment,
        scale = scale,
        colorFilter = null,
        focusAlpha = focusAlpha,
    )
}
