/*
 * Collects default sizes, paddings, colors and elevations for the Ata button, plus builders for
 * colors and elevation that fall back to theme and token values. The padding sets are derived from
 * one another, so changing VerticalPadding moves the top and bottom of every padding set.
 */
package com.elberio.baseui.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elberio.atares.theme.BtnColor

object AtaButtonDefaults {
    val HorizontalPadding = 24.dp

    val VerticalPadding = 8.dp

    /**
     * Default content padding of a button.
     */
    val ContentPadding: PaddingValues =
        PaddingValues(
            start = AtaButtonDefaults.HorizontalPadding,
            top = AtaButtonDefaults.VerticalPadding,
            end = AtaButtonDefaults.HorizontalPadding,
            bottom = AtaButtonDefaults.VerticalPadding
        )

    val StartIconPadding = 16.dp

    /**
     * Start 16, top 8, end 24, bottom 8, so the icon side is tighter than ContentPadding's 24.
     */
    val StartIconContentPadding: PaddingValues =
        PaddingValues(
            start = AtaButtonDefaults.StartIconPadding,
            top = AtaButtonDefaults.VerticalPadding,
            end = AtaButtonDefaults.HorizontalPadding,
            bottom = AtaButtonDefaults.VerticalPadding
        )

    /**
     * Object properties initialize top to bottom. This value and the other inputs must stay above
     * the padding sets that read them, or those sets would read them before they are assigned.
     */
    private val SmallHorizontalPadding = 12.dp

    /**
     * Top and bottom come from ContentPadding, giving 12 dp horizontal and 8 dp vertical.
     */
    val SmallContentPadding: PaddingValues =
        PaddingValues(
            start = AtaButtonDefaults.SmallHorizontalPadding,
            top = AtaButtonDefaults.ContentPadding.calculateTopPadding(),
            end = AtaButtonDefaults.SmallHorizontalPadding,
            bottom = AtaButtonDefaults.ContentPadding.calculateBottomPadding()
        )

    val EndIconPadding = 16.dp

    /**
     * Start 12 and end 16, with the 8 dp vertical padding; the wider EndIconPadding is on the end
     * side.
     */
    val EndIconContentPadding: PaddingValues =
        PaddingValues(
            start = AtaButtonDefaults.SmallHorizontalPadding,
            top = AtaButtonDefaults.ContentPadding.calculateTopPadding(),
            end = AtaButtonDefaults.EndIconPadding,
            bottom = AtaButtonDefaults.ContentPadding.calculateBottomPadding()
        )

    /**
     * The minimum height for a button.
     */
    val MinHeight: Dp = 40.dp

    /**
     * The spacing between a button's icon and text.
     */
    val TextIconSpacing: Dp = 10.dp

    /**
     * Each parameter defaults to the matching BtnColor value, so callers override only the colors
     * they change. The result equals any other instance built from the same four colors.
     */
    @Composable
    fun buttonColors(
        containerColor: Color = BtnColor.containerColor,
        contentColor: Color = BtnColor.contentColor,
        disabledContainerColor: Color = BtnColor.disabledContainerColor,
        disabledContentColor: Color = BtnColor.disabledContentColor,
    ):AtaButtonColors{
        return AtaButtonColors(containerColor,contentColor,disabledContainerColor,disabledContentColor)
    }

    /**
     * Passes each elevation by name to AtaButtonElevation, with FilledButtonTokens values as the
     * defaults.
     */
    @Composable
    fun buttonElevation(
        defaultElevation: Dp = FilledButtonTokens.ContainerElevation,
        pressedElevation: Dp = FilledButtonTokens.PressedContainerElevation,
        focusedElevation: Dp = FilledButtonTokens.FocusContainerElevation,
        hoveredElevation: Dp = FilledButtonTokens.HoverContainerElevation,
        disabledElevation: Dp = FilledButtonTokens.DisabledContainerElevation,
    ): AtaButtonElevation {
        return AtaButtonElevation(
            defaultElevation = defaultElevation,
            pressedElevation = pressedElevation,
            focusedElevation = focusedElevation,
            hoveredElevation = hoveredElevation,
            disabledElevation = disabledElevation
        )
    }
}
