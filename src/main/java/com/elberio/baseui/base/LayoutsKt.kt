/*
 * Draws a chat-style bubble: a Box whose body comes from the caller's modifier, plus a small
 * filled triangle drawn behind the content on the left or right edge. The arrow sizes are
 * converted from Dp to pixels during composition, and the drawBehind block builds the triangle
 * Path at draw time from the measured size. The preview stacks two 242×50 dp black bubbles, one
 * with its arrow on the right and one on the left.
 */
package com.elberio.baseui.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun BubbleLayoutH(
    modifier: Modifier = Modifier, color: Color, alignment: Alignment = Alignment.TopStart,
    horizontal: Alignment.Horizontal = Alignment.Start, arrowWidth: Dp,
    arrowHeight: Dp, content: @Composable () -> Unit
) {
    val density = LocalDensity.current
    // These locals shadow the Dp parameters with pixel floats. arrowHeight is a var because the
    // draw block may replace it.
    var arrowWidth = with(density) { arrowWidth.toPx() }
    var arrowHeight = with(density) { arrowHeight.toPx() }

    // Only Start puts the arrow on the left edge; End or any other horizontal alignment puts it on
    // the right.
    val horizontal = (horizontal == Alignment.Start)
    Box(
        modifier = modifier.drawBehind {
            // Without a positive offset the arrow is centred vertically
            if (arrowHeight <= 0) {
                arrowHeight = size.height / 2
            }
            val path = Path()
            path.apply {
                if (horizontal) {
                    // The tip points outward past x = 0. With arrowWidth 4 px and arrowHeight 16
                    // px, the path runs (0,12) → (-4,16) → (0,20) → (0,12). So arrowHeight is the
                    // tip's y, and arrowWidth is both the depth and half the base.
                    val point = Offset(0f, arrowHeight - arrowWidth)
                    moveTo(point.x, point.y)
                    lineTo(point.x - arrowWidth, point.y + arrowWidth)
                    lineTo(point.x, point.y + arrowWidth * 2)
                    lineTo(point.x, point.y)
                } else {
                    // This is the mirror case: the tip sits arrowWidth past the right edge at
                    // (width + arrowWidth, arrowHeight).
                    val point = Offset(size.width, arrowHeight - arrowWidth)
                    moveTo(point.x, point.y)
                    lineTo(point.x + arrowWidth, point.y + arrowWidth)
                    lineTo(point.x, point.y + arrowWidth * 2)
                    lineTo(point.x, point.y)
                }
            }

            // The triangle is filled with color. In the preview, the same colour is given to
            // background, so the arrow blends into the bubble.
            drawPath(path, color)
            path.close()
        },
        contentAlignment = alignment,
    ) {
        content()
    }
}

@Preview
@Composable
fun BubbleLayoutHPreview() {
    val color = Color.Black
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start

    ) {
        //第一行聊天
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Here horizontal = End draws the arrow beyond the right edge, with its tip 16 dp from
            // the top.
            BubbleLayoutH(
                modifier = Modifier
                    .width(242.dp)
                    .height(50.dp)
                    .background(color, shape = RoundedCornerShape(10.dp)),
                color = color,
                horizontal = Alignment.End,
                arrowWidth = 4.dp,
                arrowHeight = 16.dp,
                content = ComposableSingletons.LayoutsKt.lambda1
            )
        }

        //第二行聊天
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The 4 dp gap matches arrowWidth, leaving room for the left arrow, which extends 4 dp
            // outside the bubble.
            Spacer(modifier = Modifier.width(4.dp))
            BubbleLayoutH(
                modifier = Modifier
                    .width(242.dp)
                    .height(50.dp)
                    .background(color, shape = RoundedCornerShape(10.dp)),
                color = color,
                horizontal = Alignment.Start,
                arrowWidth = 4.dp,
                arrowHeight = 16.dp,
                content = ComposableSingletons.LayoutsKt.lambda2
            )
        }
    }


}
