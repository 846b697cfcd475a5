package com.elberio.baseui.common

import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp

/**
 * Elevation of a button in each of its states, as in Material3's ButtonElevation.
 */
@Immutable
class AtaButtonElevation(
    val defaultElevation: Dp,
    val pressedElevation: Dp,
    val focusedElevation: Dp,
    val hoveredElevation: Dp,
    val disabledElevation: Dp,
)

/**
 * Elevations of a filled button: flat in every state except hover, which lifts it one step.
 */
internal object FilledButtonTokens {
    val ContainerElevation = ElevationTokens.elevation0
    val PressedContainerElevation = ElevationTokens.elevation0
    val FocusContainerElevation = ElevationTokens.elevation0
    val HoverContainerElevation = ElevationTokens.elevation1
    val DisabledContainerElevation = ElevationTokens.elevation0
}
