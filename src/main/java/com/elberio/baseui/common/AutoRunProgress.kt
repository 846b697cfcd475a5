/*
 * Draws a pill-shaped linear bar that animates from 0 to 1 at a constant speed, without any caller
 * driving it.
 */
package com.elberio.baseui.common

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.tween
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import com.elberio.atares.theme.Primary

/** A progress bar that fills by itself from empty to full over timerSecond seconds. */
@Composable
fun autoRunProgress(modifier: Modifier = Modifier, timerSecond: Long) {
    // Remembered with no keys, so the value survives recomposition. A new timerSecond therefore
    // resumes from the current fill rather than restarting at 0.
    val progress = remember { Animatable(0f) }
    LaunchedEffect(timerSecond) {
        // Seconds are turned into tween milliseconds; for example, timerSecond 5 gives a 5000 ms
        // linear run.
        progress.animateTo(1f, tween((timerSecond * 1000).toInt(), easing = LinearEasing))
    }
    // The lambda form reads progress.value at draw time, so each animation frame redraws the bar
    // without recomposing this function.
    LinearProgressIndicator(
        progress = { progress.value },
        modifier = modifier.clip(RoundedCornerShape(50)),
        color = Primary,
        trackColor = Color.White.copy(alpha = 0.2f),
    )
}
