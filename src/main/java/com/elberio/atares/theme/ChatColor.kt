/*
 * Fixed colours for the chat screen and its memory-ball pages. Aliases such as bottomBarBackground
 * and bottomBarBg hold the same value.
 */
package com.elberio.atares.theme

import androidx.compose.ui.graphics.Color

/**
 * Colours of the chat screen and its memory-ball pages on the dark theme.
 */
object ChatColor {
    val main_background = Color(0xFF222222)
    val bottomBarBackground = Color(0xFF1B1B1B)
    val bottomBarBg = Color(0xFF1B1B1B)
    /**
     * The translucent white lines and fills use copy(alpha), so they lighten whatever is drawn
     * beneath them.
     */
    val divider = Color.White.copy(alpha = 0.05f)
    val balloonBg = Color(0xFF404040)
    val selfBubble = Color(0xFF0FD9AF)
    val textColor = Color.White
    val hintText = Color(0xFF7B7B7B)
    val cardIntroText = Color(0xFFB8B8B8)
    val unselectedBackground = Color(0xFF393939)
    val unselectedText = Color(0xFF8D8D8D)

    val suggestReplyBackground = Color(0xFF2D2D2D)
    val suggestReplyBorder = Color.White.copy(alpha = 0.1f)
    val suggestReplyItemBackground = Color.White.copy(alpha = 0.05f)
    val memoryCountBackground = Color.Black.copy(alpha = 0.4f)
    val memoryCountBorder = Color.White.copy(alpha = 0.3f)
    val memoryCountText = Color.White
    val memoryDashLine = Color(0xFF0FD9AF)

    /** Gradient pairs, each drawn from the first colour to the second. */
    val topGradientStart = Color(0xFF222222)
    val topGradientEnd = Color(0x00222222)
    /**
     * The top pair runs from opaque to clear. The mid, bottom and gradientStart/End pairs run from
     * clear to opaque. The soft pair ends partly translucent (alpha 0xCC), not fully opaque.
     */
    val midGradientStart = Color(0x00222222)
    val midGradientEnd = Color(0xFF222222)
    val bottomGradientStart = Color(0x00222222)
    val bottomGradientEnd = Color(0xFF222222)
    val gradientStartColor = Color(0x00222222)
    val gradientEndColor = Color(0xFF222222)
    val softStartColor = Color(0x00222222)
    val softEndColor = Color(0xCC222222)
    /**
     * This is the only pair whose RGB changes, starting from the accent, not just its alpha.
     */
    val borderGradientStart = Color(0xFF0FD9AF)
    val borderGradientEnd = Color(0xFF4286F4)
}
