package com.elberio.atares.theme

import androidx.compose.ui.graphics.Color

class TextFieldColor {
    companion object {
        val unfocusedOverlayColor = Color.White.copy(alpha = 0.05f)
        val disabledTextColor = DisabledText
        /**
         * Error and disabled containers share the unfocused overlay, which is white at 5% alpha,
         * so changing that value restyles all three states.
         */
        val errorContainerColor = unfocusedOverlayColor
        val disabledContainerColor = errorContainerColor
        val fieldBorderColor = Color(0xFF6C6C6C)
        val focusedContainerColor = Color.White.copy(alpha = 0.1f)
        val unfocusedContentColor = Black
        val unfocusedIndicatorColor = Color(0xFFA6A6A6)
        val unfocusedBorderColor = Color(0xFF525252)
        /**
         * Alpha 0x0C is 12/255, about 4.7%, which is close to the overlay alpha but over off-white
         * instead of pure white.
         */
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
        val focusedSurfaceColor = iconBackgroundColor
    }
}
