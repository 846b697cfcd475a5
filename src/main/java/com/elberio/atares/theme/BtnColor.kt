/*
 * Fixed button colours that the button composables pass to AtaButtonDefaults.buttonColors. Many
 * names share one value, so changing one leaves its twins unchanged.
 */
package com.elberio.atares.theme

import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color

/**
 * Button colours: the focus (primary action) buttons are accent-filled, the blank ones dark grey.
 */
object BtnColor {
    /**
     * The accent, the two dark greys and white each appear under several names here, and each name
     * is a separate constant.
     */
    val primary = Color(0xFF0FD9AF)
    val primaryBg = Color(0xFF0FD9AF)
    val accent = Color(0xFF0FD9AF)
    val Secondary = Color(0xFF393939)
    val content = Color.White
    val text = Color.White
    val textColor = Color.White
    val background = Color(0xFF2D2D2D)
    val backgroundColor = Color(0xFF2D2D2D)
    val hoverBk = Color(0xFF393939)
    val normal = Color(0xFF464646)
    val pressed = Color(0xFF393939)

    val containerColor = Color(0xFF0FD9AF)
    val contentColor = Color(0xFF1B1B1B)
    val disabledContainerColor = Color(0xFF393939)
    val disabledContentColor = Color(0xFF6C6C6C)

    /**
     * RoundTextButton fills with focusBackground and writes in focusContent, which is the dark
     * page grey, not white.
     */
    val focusBackground = Color(0xFF0FD9AF)
    val focusContent = Color(0xFF1B1B1B)
    val focusDisabledText = Color(0xFF6C6C6C)
    val tipDisabledBackground = Color(0xFF393939)

    val blankBackground = Color(0xFF393939)
    val blankBtnBg = Color(0xFF393939)
    val blankContainer = Color(0xFF393939)
    val blankContent = Color.White
    val blankDisabledBackground = Color(0xFF2D2D2D)
    /**
     * A left-to-right gradient from the blank button grey to the darker background grey.
     */
    val blankBrush = Brush.horizontalGradient(listOf(Color(0xFF393939), Color(0xFF2D2D2D)))

    val expandBackground = Color(0xFF2D2D2D)
    val expandContent = Color.White
    /**
     * SelectButton's selected state is a white fill with dark text, the reverse of its unselected
     * background and content pair.
     */
    val smallSelectedBackground = Color.White
    val smallSelectedText = Color(0xFF1B1B1B)
}
