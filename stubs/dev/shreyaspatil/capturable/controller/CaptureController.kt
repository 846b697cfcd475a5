// Stand-in for Capturable (dev.shreyaspatil.capturable), which no registry serves: the controller asks its
// Capturable to draw its content into a bitmap.
package dev.shreyaspatil.capturable.controller

import android.graphics.Bitmap
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue

class CaptureController internal constructor() {
    /** The pending request's bitmap config; read and cleared by Capturable. */
    internal var request: Bitmap.Config? by mutableStateOf(null)

    fun capture(config: Bitmap.Config = Bitmap.Config.ARGB_8888) {
        request = config
    }
}

@Composable
fun rememberCaptureController(): CaptureController = remember { CaptureController() }
