/*
 * Holds colors for one screen; accent and divider share the same opaque dark value.
 */
package com.elberio.atares.theme

import androidx.compose.ui.graphics.Color

class MyScreenColor {

    companion object {
        val accent = Color(0xFF1B1B1B)
        val muted = Color(0xFF8D8D8D)
        val tint = Color.White.copy(alpha = 0.05f)
        val divider = Color(0xFF1B1B1B)
    }

}
