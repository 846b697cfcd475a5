/*
 * Collects main feed colors as companion constants; hint aliases caption and title reuses the
 * top-level Black.
 */
package com.elberio.atares.theme

import androidx.compose.ui.graphics.Color

class MainFeed {

    companion object {
        val surface = Color.White
        val overlay = Color.White.copy(alpha = 0.34f)
        val caption = Color.White.copy(alpha = 0.7f)
        val icon = Color.White
        val badge = Color(0x66282829)
        val mask = Color.White.copy(alpha = 0.39f)
        val shadow = Color.Transparent
        val hint = caption
        val title = Black
        val subtitle = Color(0xFFB8B8B8)
        val backgroundTone = Color.White
        /**
         * The Int constructor takes 0..255 channels with alpha last, so alpha 0 renders this fully
         * transparent.
         */
        val banner = Color(40, 40, 41, 0)
        val card = Color(0xFF363636)
    }

}
