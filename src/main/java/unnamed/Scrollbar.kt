/*
 * Draws a vertical scrollbar thumb over a composable's content, sized and placed from a
 * ScrollState. The modifier remembers a draw lambda that draws the content first, then a rounded
 * thumb along the right edge.
 */
package unnamed

import androidx.compose.foundation.ScrollState
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import kotlin.math.max

val BarColor: Color
    @Composable
    get() = MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f)

@Composable
fun Modifier.verticalScrollbar(
    scrollState: ScrollState,
    thickness: Dp = 4.dp,
    minThumbLength: Dp = 5.dp,
    color: Color = BarColor,
    cornerRadius: Dp = 2.dp,
) = composed {
    val onDraw: ContentDrawScope.() -> Unit =
        remember(scrollState, minThumbLength, color, thickness, cornerRadius) {
            {
                drawContent()

                // Nothing is drawn when the content cannot scroll, which also keeps the ratio
                // below from dividing by zero.
                if (scrollState.maxValue > 0) {
                    val trackLength = size.height - scrollState.maxValue

                    val thumbFraction = trackLength / size.height

                    val thumbLength = max(trackLength * thumbFraction, minThumbLength.toPx())

                    val scrollRatio = scrollState.value.toFloat() / scrollState.maxValue
                    // Example: height 1000 and maxValue 500 give track 500 and thumb 250; at value
                    // 250 the offset is 250 + 250 × 0.5 = 375.
                    val thumbOffset = scrollState.value + (trackLength - thumbLength) * scrollRatio

                    drawRoundRect(
                        color = color,
                        topLeft = Offset(size.width - thickness.toPx(), thumbOffset),
                        size = Size(thickness.toPx(), thumbLength),
                        cornerRadius = CornerRadius(cornerRadius.toPx())
                    )
                }
            }
        }
    this.drawWithContent(onDraw)
}
