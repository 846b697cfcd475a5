/*
 * Lays out the small scrollable tab row during placement. Tabs are placed in sequence starting at
 * the edge padding, and each one's left offset and width are recorded in Dp. The divider slot is
 * then subcomposed, stretched to the row width and set on the bottom edge. The indicator slot is
 * subcomposed with the recorded positions, sized to the whole row and placed over the tabs.
 * tabData.onLaidOut receives the positions last, after every child is placed.
 */
package com.elberio.baseui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints

internal class AtaScrollableTabRowSmallPlacement(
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
        // Pixel x of the next tab. Example: 12px padding, a 90px tab and 4px spacing put the
        // second tab at 106.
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

        // The divider is subcomposed here, not during measuring, because its width depends on
        // totalWidth.
        val dividerMeasurables = measureScope.subcompose(
            TabSlots.Divider,
            dividerContent
        )
        for (dividerMeasurable in dividerMeasurables) {
            // The width is exact, the minimum height is relaxed to zero, and the max height comes
            // from the row's incoming constraints.
            val dividerPlaceable = dividerMeasurable.measure(
                constraints.copy(
                    minWidth = totalWidth,
                    maxWidth = totalWidth,
                    minHeight = 0,
                )
            )
            // y is tabsHeight minus the divider height, so a 1px divider in a 40px row is placed
            // at 39.
            placementScope.run { dividerPlaceable.placeRelative(0, tabsHeight - dividerPlaceable.height) }
        }

        // tabPositions is already complete here, because the indicator composition reads it.
        val indicatorMeasurables = measureScope.subcompose(
            TabSlots.Indicator
        ) {
            AtaScrollableTabRowSmallIndicator(
                indicatorContent,
                tabPositions
            ).invoke()
        }
        // Fixed constraints make the indicator cover the full row; being placed after the tabs, it
        // draws on top.
        for (indicatorMeasurable in indicatorMeasurables) {
            val indicatorPlaceable = indicatorMeasurable.measure(
                Constraints.fixed(
                    totalWidth,
                    tabsHeight
                )
            )
            placementScope.run { indicatorPlaceable.placeRelative(0, 0) }
        }

        // The edge offset is passed in pixels, while the positions are in Dp.
        tabData.onLaidOut(
            density = measureScope,
            edgeOffset = edgePadding,
            tabPositions = tabPositions,
            selectedTab = selectedTab
        )
    }
}
