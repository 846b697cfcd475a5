/*
 * Collects the colors for text fields, icons, text selection and chat bubbles as Color constants
 * on a companion object, so callers read them as TextFieldColor.cursorColor without creating an
 * instance. Some entries point at another entry instead of holding their own literal, so a change
 * to the source entry carries through to them. Entries that only happen to share the same literal
 * stay independent of each other.
 */
package com.elberio.atares.theme

import androidx.compose.ui.graphics.Color

class TextFieldColor {
    companion object {
        val unfocusedOverlayColor = Color.White.copy(alpha = 0.05f)
        val disabledTextColor = DisabledText
        /**
         * Reuses unfocusedOverlayColor, and disabledContainerColor below reuses this entry, so all
         * three follow the value at the top of the list.
         */
        val errorContainerColor = unfocusedOverlayColor
        val disabledContainerColor = errorContainerColor
        val fieldBorderColor = Color(0xFF6C6C6C)
        val focusedContainerColor = Color.White.copy(alpha = 0.1f)
        val unfocusedContentColor = Black
        val unfocusedIndicatorColor = Color(0xFFA6A6A6)
        val unfocusedBorderColor = Color(0xFF525252)
        val backgroundColor = Color(0x0CF8F8F8)
        val focusedIndicatorColor = Color(0xFF0FD9AF)
        val cursorColor = Color(0xFF4286F4)
        val selectedBorderColor = Color(0xFF0FD9AF)
        val selectedContainerColor = Color(0xFF272727)
        val selectedIndicatorColor = Color(0xFF1B7563)
        val iconBackgroundColor = Color(0xFF2D2D2D)
        val iconColor = Color.White
        val placeholderColor = Color(0xFF6C6C6C)
        val borderColor = Color(0xFF9F9F9F)
        /**
         * Points at iconBackgroundColor rather than repeating its literal, so changing the icon
         * background also changes this surface.
         */
        val focusedSurfaceColor = iconBackgroundColor
        val transparent = Color.Transparent
        val hint = Color(0xFF6C6C6C)
        val focusedPlaceholderColor = Color(0xFF6C6C6C)
        val highEmphasisOverlay = Color.White.copy(alpha = 0.87f)
        val lowEmphasisOverlay = Color.White.copy(alpha = 0.38f)
        /**
         * Repeats the cursor literal instead of referencing cursorColor. The theme builds the same
         * 40% alpha selection color from cursorColor, so a change to the cursor color does not
         * reach this entry.
         */
        val selectionBackground = Color(0xFF4286F4).copy(alpha = 0.4f)
        val focusedLeadingIconColor = Color.White
        val focusedTrailingIconColor = Color.White
        val unfocusedTrailingIconColor = Color(0xFFA6A6A6)
        val disabledTrailingIconColor = Color(0xFF525252)
        val error = Color(0xFFFF4747)
        val errorColor = Color(0xFFFF4747)
        val userContainerColor = Color(0xFF0FD9AF)
        val userTextColor = Color(0xFF1B1B1B)
        val botContainerColor = Color(0xFF2D2D2D)
        val botTextColor = Color.White
        val selfBubbleBg = Color(0xFF0FD9AF)
        val selfBubbleText = Color(0xFF1B1B1B)
        val otherBubbleBg = Color(0xFF2D2D2D)
        val otherBubbleText = Color.White
    }
}
