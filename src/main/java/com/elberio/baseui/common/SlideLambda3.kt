/*
 * Supplies a slider thumb lambda that always draws the default SlideThumb.
 */
@file:OptIn(ExperimentalMaterial3Api::class)

package com.elberio.baseui.common

import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SliderState
import androidx.compose.runtime.Composable

internal object SlideLambda3 {
    /**
     * The SliderState argument is ignored, and SlideThumb gets no parameters.
     */
    val thumb: @Composable (SliderState) -> Unit = {
        SlideThumb()
    }
}
