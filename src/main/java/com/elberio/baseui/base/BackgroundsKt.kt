/*
 * Draws full-width vertical gradient bands for screen backgrounds. GradientBox paints a
 * fixed-height strip that fades from one color to another. MidGradientBox and TopGradientBox reuse
 * it with theme colors and set heights, and the middle one adds a solid strip underneath.
 */
package com.elberio.baseui.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.ChatColor

/**
 * The caller's modifier is applied before the width, height and brush, so any padding it adds sits
 * outside the painted area; the gradient runs from startColor at the top to endColor at the
 * bottom.
 */
@Composable
fun GradientBox(
    modifier: Modifier = Modifier,
    height: Dp = 159.dp,
    startColor: Color = CharacterColor.defaultGradientStart,
    endColor: Color = CharacterColor.defaultGradientEnd,
) {
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(height)
            .background(Brush.verticalGradient(listOf(startColor, endColor)))
    )
}

@Composable
fun MidGradientBox(modifier: Modifier = Modifier) {
    Column(modifier) {
        // The gradient is 127 + 8 = 135dp tall and is followed by a 10dp band in its own end
        // color, so the column is 145dp with a flat strip at the bottom; the caller's modifier
        // goes on the Column.
        GradientBox(
            modifier = Modifier,
            startColor = ChatColor.midGradientStart,
            endColor = ChatColor.midGradientEnd,
            height = 127.dp + 8.dp
        )
        Box(
            Modifier
                .fillMaxWidth()
                .height(10.dp)
                .background(ChatColor.midGradientEnd)
        )
    }
}

@Composable
fun TopGradientBox(modifier: Modifier = Modifier) {
    // The total height is 199 + 8 = 207dp.
    GradientBox(
        modifier = modifier,
        startColor = CharacterColor.topGradientStart,
        endColor = CharacterColor.topGradientEnd,
        height = 199.dp + 8.dp
    )
}
