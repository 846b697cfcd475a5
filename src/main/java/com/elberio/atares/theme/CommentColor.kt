/*
 * Groups comment-area colors in a companion object so callers write CommentColor.author; reaction
 * aliases likes and author aliases the top-level White, so both follow their source values.
 */
package com.elberio.atares.theme

import androidx.compose.ui.graphics.Color

class CommentColor {

    companion object {
        val shade = Color.Black.copy(alpha = 0.1f)
        val separator = Color.White.copy(alpha = 0.05f)
        val comment = Color(0xFF1B1B1B)
        val likes = Color(0xFF717171)
        val reaction = likes
        val author = White
        val timestamp = Color(0xFF0FD6AD)
        val link = Color(0xFF0FD9AF)
        val reply = Color(0xFF272727)
        val highlight = Color(0xFF0FD9AF)
    }

}
