/*
 * Defines notification colors as companion constants; success has alpha byte 0x0C, about 5%
 * opacity, so it only faintly tints what lies beneath.
 */
package com.elberio.atares.theme

import androidx.compose.ui.graphics.Color

class NotifyColor {

    companion object {
        val success = Color(0x0CF8F8F8)
        val error = Color(0xFFFF5B59)
        val info = Color(0xFFCBCBCB)
        val text = Color(0xFF2D2D2D)
        val ripple = Color.White.copy(alpha = 0.03f)
        val secondaryText = Color(0xFF8D8D8D)
        val itemBackground = Color(0xFF2D2D2D)
        val bannerBackground = Color(0xFF2D2D2D)
        val divider = Color.White.copy(alpha = 0.05f)
    }

}
