/*
 * Slide colors as companion constants; border and shadow are Color.Transparent, and accent and
 * checked share one value.
 */
package com.elberio.atares.theme

import androidx.compose.ui.graphics.Color

class SlideColors {

    companion object {
        val subtext = Color(0xFF393939)
        val accent = Color(0xFF0FD9AF)
        val text = Color(0xFF2D2D2D)
        val border = Color.Transparent
        val shadow = Color.Transparent
        val checked = Color(0xFF0FD9AF)
    }

}
