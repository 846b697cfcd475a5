/*
 * Supplies a slider track lambda that forwards its SliderState argument to SlideTrack.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.elberio.baseui.common

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

internal object SlideLambda4 {
    /**
     * sliderPositions holds the SliderState, and only the bare Modifier is passed.
     */
    val track: @Composable (SliderState) -> Unit = { sliderPositions ->
        SlideTrack(
            Modifier,
            sliderPositions,
        )
    }
}
