/*
 * Holds dialog colors; title and action reuse the top-level Black and White constants.
 */
package com.elberio.atares.theme

import androidx.compose.ui.graphics.Color

class DialogColor {

    companion object {
        val backdrop = Color(0.05f, 0.05f, 0.05f, 0.05f)
        val title = Black
        val body = Color(0xFF0FD9AF)
        val action = White
    }

}
