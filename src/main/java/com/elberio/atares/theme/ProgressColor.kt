/*
 * Keeps a fill color and a track color as companion constants for progress drawing.
 */
package com.elberio.atares.theme

import androidx.compose.ui.graphics.Color

class ProgressColor {

    companion object {
        val fill = Color(0xFF0FD9AF)
        val track = Color(0xFF222222)
    }

}
