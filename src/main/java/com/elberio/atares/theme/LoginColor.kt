/*
 * Exposes a single login accent color through a companion object constant.
 */
package com.elberio.atares.theme

import androidx.compose.ui.graphics.Color

class LoginColor {

    companion object {
        val accent = Color(0xFF1B1B1B)
    }

}
