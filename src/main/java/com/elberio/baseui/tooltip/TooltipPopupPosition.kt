/*
 * Holds a tooltip's offset, alignment and centre x, defaulting to zero offset and TopCenter.
 */
package com.elberio.baseui.tooltip

import androidx.compose.ui.unit.IntOffset

data class TooltipPopupPosition(
    val offset: IntOffset = IntOffset.Zero,
    val alignment: TooltipAlignment = TooltipAlignment.TopCenter,
    val centerPositionX: Float = 0f,
)
