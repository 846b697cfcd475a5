/*
 * Paints a chat bubble behind a composable's content. For self messages it first paints an offset
 * back layer in ChatColor.selfBubble, then a rounded fill in the given color, then the content on
 * top.
 */
package com.elberio.core_app.chat

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.dp

import com.elberio.atares.theme.ChatColor

class ChatItemCardBubble(
    private val isSelf: Boolean,
    private val color: Color,
) : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
        with(scope) {
            val r = 12.dp.toPx()
            // Self messages first get a layer inset 3dp on each side and shifted 6dp down.
            if (isSelf) {
                val inset = 3.dp.toPx()
                val shiftYDp = 6.dp.toPx()
                // This layer keeps the full height, so its lower 6dp reaches below the bounds. At
                // density 2, a 200px-wide bubble gets a 188px-wide layer starting at (6, 12).
                drawRoundRect(
                    ChatColor.selfBubble,
                    Offset(inset, shiftYDp),
                    Size(size.width - inset - inset, size.height),
                    CornerRadius(r),
                )
            }
            // Foreground bubble over the whole area.
            drawRoundRect(color, cornerRadius = CornerRadius(r))
            // Drawn last so the content sits above both fills.
            drawContent()
        }
    }
}
