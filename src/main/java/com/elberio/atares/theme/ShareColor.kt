/*
 * Share UI colors; icon uses alpha byte 0x80, about half opacity, like dim.
 */
package com.elberio.atares.theme

import androidx.compose.ui.graphics.Color

class ShareColor {

    companion object {
        val dim = Color.White.copy(alpha = 0.5f)
        val icon = Color(0x80E8E8E8)
        val faint = Color.White.copy(alpha = 0.05f)
    }

}
