// Stand-in for Capturable (dev.shreyaspatil.capturable), which no registry serves: the content is hosted in a
// ComposeView, and each capture() draws that view into a bitmap handed to onCaptured.
package dev.shreyaspatil.capturable

import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import dev.shreyaspatil.capturable.controller.CaptureController

@Composable
fun Capturable(
    controller: CaptureController,
    modifier: Modifier = Modifier,
    onCaptured: (ImageBitmap?, Throwable?) -> Unit,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current
    val latestContent = rememberUpdatedState(content)
    val latestOnCaptured = rememberUpdatedState(onCaptured)
    val view = remember { ComposeView(context).apply { setContent { latestContent.value() } } }
    AndroidView(factory = { view }, modifier = modifier)
    val config = controller.request
    LaunchedEffect(config) {
        if (config == null) return@LaunchedEffect
        controller.request = null
        try {
            val bitmap = Bitmap.createBitmap(view.width, view.height, config)
            view.draw(Canvas(bitmap))
            latestOnCaptured.value(bitmap.asImageBitmap(), null)
        } catch (e: Throwable) {
            latestOnCaptured.value(null, e)
        }
    }
}
