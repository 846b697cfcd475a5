/*
 * Fixed colours for the character pages. Many names are aliases with the same value, while a few
 * similar names hold different values, so check the value before swapping one name for another.
 */
package com.elberio.atares.theme

import androidx.compose.ui.graphics.Color

/**
 * Colours of the character pages (profile, creation, DLC, my characters) on the dark theme.
 */
object CharacterColor {
    /**
     * Background holds a different grey from backgroud and characterBg, so these names are not
     * interchangeable.
     */
    val Background = Color(0xFF222222)
    val backgroud = Color(0xFF1B1B1B)
    val characterBg = Color(0xFF1B1B1B)
    val characterDark = Color(0xFF2D2D2D)
    val cardBackground = Color(0xFF2D2D2D)
    val avatarCardBackground = Color(0xFF2D2D2D)
    val infoCardBackground = Color(0xFF2D2D2D)
    val itemBackground = Color(0xFF2D2D2D)
    val loadingBackground = Color(0xFF393939)
    /**
     * Overlay and tip are plain black made translucent with copy(alpha): 0.5 and 0.6 of full
     * opacity.
     */
    val overlayBackground = Color.Black.copy(alpha = 0.5f)
    val tipBackground = Color.Black.copy(alpha = 0.6f)
    val divider = Color(0xFF1B1B1B)

    /**
     * Ten names all hold plain white text. Pages that use different names still match only while
     * every one of them stays white.
     */
    val MainText = Color.White
    val textColor = Color.White
    val textPrimary = Color.White
    val primaryText = Color.White
    val titleText = Color.White
    val nameColor = Color.White
    val nameTextColor = Color.White
    val color = Color.White
    val white = Color.White
    val characterWhite = Color.White
    val subText = Color(0xFF9F9F9F)
    val bodyTextColor = Color(0xFFD5D5D5)
    val description = Color(0xFFB8B8B8)
    val descriptionText = Color(0xFF9F9F9F)
    val cardInfoText = Color(0xFF8D8D8D)
    val characterGray = Color(0xFF8D8D8D)
    val hintText = Color(0xFF7B7B7B)
    val hintTextColor = Color(0xFF6C6C6C)

    val characterAccent = Color(0xFF0FD9AF)
    val selectedBorder = Color(0xFF0FD9AF)

    /**
     * The public, review and delete tag backgrounds reuse their text colour's RGB with a low alpha
     * in the top byte, so each tag reads as a tint of its own label. The count and private tags do
     * not follow this rule.
     */
    val countTagBackground = Color.Black.copy(alpha = 0.5f)
    val countTagText = Color.White
    val privateTagBackground = Color(0xFF393939)
    val privateTagText = Color(0xFFB8B8B8)
    val publicTagBackground = Color(0x330FD9AF)
    val publicTagText = Color(0xFF0FD9AF)
    val reviewTagBackground = Color(0x33FFB800)
    val reviewTagText = Color(0xFFFFB800)
    val deleteButtonBackground = Color(0x1AFF4747)
    val deleteButtonText = Color(0xFFFF4747)

    /** Top-to-bottom gradients: from clear into the page colour, and from the page colour to clear. */
    val defaultGradientStart = Color(0x00222222)
    /**
     * Each pair differs only in the alpha byte, so a gradient between the two fades the page
     * colour in or out without any shift in hue.
     */
    val defaultGradientEnd = Color(0xFF222222)
    val headerMaskTop = Color(0x00222222)
    val headerMaskBottom = Color(0xFF222222)
    val topGradientStart = Color(0xFF222222)
    val topGradientEnd = Color(0x00222222)
}
