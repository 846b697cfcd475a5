/*
 * Supplies a slider track lambda that hands the slider's state to SlideTrack.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.elberio.baseui.common

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object SlideLambda2 {
    /**
     * Passes the bare Modifier, so nothing extra is applied to the track.
     */
    val track: @Composable (SliderState) -> Unit = { sliderState ->
        SlideTrack(
            Modifier,
            sliderState,
        )
    }
}
