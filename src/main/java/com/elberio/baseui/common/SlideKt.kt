/*
 * Builds two sliders on the Material 3 Slider, and both use the same custom thumb image and custom
 * track. AtaSlidePercent shows an integer percent on a continuous 1..100 float range and rounds
 * changes back to an integer. AtaSlideRange works out the Slider's step count from a start, end
 * and step size. The track reads the SliderState the Slider passes to it, fills the part up to the
 * current value and draws a dot at each step fraction.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.elberio.baseui.common

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.geometry.lerp
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import com.elberio.atares.R
import com.elberio.atares.theme.SlideColors
import com.elberio.utils.AsyncCircleImage
import kotlin.math.roundToInt

@Composable
fun AtaSlidePercent(
    modifier: Modifier = Modifier,
    percent: Int,
    onPercentChanged: (Int) -> Unit = {}
) {
    Slider(
        value = percent.toFloat(),
        onValueChange = { onPercentChanged(it.roundToInt()) },
        modifier = modifier,
        valueRange = 1f..100f,
        thumb = { SlideThumb() },
        track = { SlideTrack(Modifier, it) }
    )
}

@Composable
fun AtaSlideRange(
    modifier: Modifier = Modifier,
    start: Float,
    end: Float,
    step: Float,
    value: Float,
    onRangeChanged: (Float) -> Unit = {}
) {
    // The Slider's steps count only the stops between the two ends: start 0, end 10 and step 2
    // give 5 intervals, so 4 steps and six stops at 0, 2, 4, 6, 8 and 10.
    val steps = ((end - start) / step).toInt() - 1
    Slider(
        value = value,
        onValueChange = onRangeChanged,
        modifier = modifier,
        valueRange = start..end,
        steps = steps,
        thumb = { SlideThumb() },
        track = { SlideTrack(Modifier.fillMaxWidth(), it) }
    )
}

// Position of pos within [start, end] as a fraction clamped to 0..1.
private fun fractionOf(start: Float, end: Float, pos: Float): Float {
    val span = end - start
    // A zero-width range gives 0 instead of dividing by zero; for 1..100 and pos 50.5 the result
    // is 0.5.
    return (if (span == 0f) 0f else (pos - start) / span).coerceIn(0f, 1f)
}

@Composable
fun SlideThumb() {
    AsyncCircleImage(null, R.drawable.slide_thumb, Modifier.size(19.dp))
}

@Composable
fun SlideTrack(
    modifier: Modifier,
    sliderState: SliderState,
    trackHeight: Dp = 4.dp,
    pointRadius: Dp = 2.dp
) {
    with(SlideColors) {
        val dotColor = subtext
        Canvas(
            modifier = modifier
                .fillMaxWidth()
                .height(trackHeight)
                .border(Dp.Hairline, dotColor, RoundedCornerShape(4.dp))
        ) {
            // In right-to-left layouts the start is the right edge, so the active fill and the
            // tick positions are both mirrored.
            val isLtr = layoutDirection == LayoutDirection.Ltr
            val sliderLeft = Offset(0f, center.y)
            val sliderRight = Offset(size.width, center.y)
            val sliderStart = if (isLtr) sliderLeft else sliderRight
            val sliderEnd = if (isLtr) sliderRight else sliderLeft
            val tickSize = pointRadius.toPx()

            val range = sliderState.valueRange
            val begin = range.start
            val fullEnd = range.endInclusive
            val fraction = fractionOf(begin, fullEnd, sliderState.value.coerceIn(begin, fullEnd))
            val corner = CornerRadius(4.dp.toPx())
            // Full (inactive) track, then the active part up to the current value
            drawRoundRect(color = text, cornerRadius = corner)
            // With a width of 200 px and a fraction of 0.25, the accent fill is 50 px wide and
            // starts at x 0 in LTR or at x 150 in RTL.
            val activeWidth = size.width * fraction
            drawRoundRect(
                color = accent,
                topLeft = Offset(if (isLtr) 0f else size.width - activeWidth, 0f),
                size = Size(activeWidth, trackHeight.toPx()),
                cornerRadius = corner
            )

            stepPositions(sliderState.steps).forEach { tick ->
                val completed = tick > fraction || tick < 0f
                val color = if (completed) shadow else border
                drawCircle(
                    color = color,
                    radius = tickSize / 2f,
                    center = Offset(lerp(sliderStart, sliderEnd, tick).x, center.y)
                )
            }
        }
    }
}

// Evenly spaced tick fractions including both ends; empty when there are no steps.
private fun stepPositions(steps: Int): FloatArray {
    if (steps == 0) return floatArrayOf()
    // For 3 steps this returns five fractions, 0, 0.25, 0.5, 0.75 and 1; with no steps the track
    // draws no dots.
    val result = FloatArray(steps + 2)
    for (i in result.indices) {
        result[i] = i.toFloat() / (steps + 1)
    }
    return result
}
