/*
 * Performs the placement pass for a tab row from already measured tab placeables. Each tab is
 * placed at a running x offset that starts at edgePadding and grows by width plus spacing, and its
 * position is recorded in Dp. A divider and an indicator are then subcomposed in turn; the divider
 * sits along the bottom, and the indicator covers the row and receives the positions. Finally
 * tabData.onLaidOut is notified with the positions and the selected tab.
 */
package com.elberio.baseui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints

internal class AtaTabRowPlacement(
    val edgePadding: Int,
    val tabPlaceables: List<Placeable>,
    val measureScope: SubcomposeMeasureScope,
    val dividerContent: @Composable () -> Unit,
    val tabData: ScrollableTabData,
    val selectedTab: Int,
    val tabSpacing: Int,
    val constraints: Constraints,
    val totalWidth: Int,
    val tabsHeight: Int,
    val indicatorContent: @Composable (tabPositions: List<AtaTabPosition>) -> Unit
) : Function1<Placeable.PlacementScope,Unit> {
    override fun invoke(p1: Placeable.PlacementScope) {
        placeTabs(p1)
    }

    fun placeTabs(placementScope: Placeable.PlacementScope) {
        // Pixel offset of the next tab. Example: 0px padding, 120px tabs and 0px spacing give
        // lefts of 0, 120 and 240.
        var left = edgePadding

        val tabPositions = mutableListOf<AtaTabPosition>()
        for (tabPlaceable in tabPlaceables) {
            placementScope.run { tabPlaceable.placeRelative(left, 0) }
            tabPositions.add(
                AtaTabPosition(
                    left = measureScope.run { left.toDp() },
                    width = measureScope.run { tabPlaceable.width.toDp() },
                )
            )
            left += tabPlaceable.width + tabSpacing
        }

        // Subcomposing at placement time lets the divider use totalWidth from the measure step.
        val dividerMeasurables = measureScope.subcompose(
            TabSlots.Divider,
            dividerContent
        )
        for (dividerMeasurable in dividerMeasurables) {
            // Forced to the row width, with height free between zero and the incoming maximum.
            val dividerPlaceable = dividerMeasurable.measure(
                constraints.copy(
                    minWidth = totalWidth,
                    maxWidth = totalWidth,
                    minHeight = 0,
                )
            )
            // Bottom-aligns the divider: y = tabsHeight - divider height.
            placementScope.run { dividerPlaceable.placeRelative(0, tabsHeight - dividerPlaceable.height) }
        }

        // The indicator lambda captures tabPositions, which the loop above has already filled.
        val indicatorMeasurables = measureScope.subcompose(
            TabSlots.Indicator
        ) {
            AtaTabRowIndicator(indicatorContent, tabPositions).invoke()
        }
        // The indicator is sized exactly to the row and placed last among the children, so it
        // draws over the tabs and the divider.
        for (indicatorMeasurable in indicatorMeasurables) {
            val indicatorPlaceable = indicatorMeasurable.measure(
                Constraints.fixed(
                    totalWidth,
                    tabsHeight
                )
            )
            placementScope.run { indicatorPlaceable.placeRelative(0, 0) }
        }

        // Called on each placement with the pixel edge offset and the Dp tab positions.
        tabData.onLaidOut(
            density = measureScope,
            edgeOffset = edgePadding,
            tabPositions = tabPositions,
            selectedTab = selectedTab
        )
    }
}
