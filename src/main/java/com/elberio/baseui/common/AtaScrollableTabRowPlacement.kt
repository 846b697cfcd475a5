/*
 * Places a measured tab row. Tabs go left to right from the edge padding, then a full-width
 * divider is subcomposed and set at the bottom. Then an indicator is subcomposed with the recorded
 * tab positions and laid over the whole row. The positions, in Dp, are finally passed to
 * tabData.onLaidOut with the edge offset and the selected index. The indicator lambda reads
 * tabPositions, so the tab loop must finish before that subcompose call.
 */
package com.elberio.baseui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints

internal class AtaScrollableTabRowPlacement(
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
        // Running x offset in pixels. Example: 16px padding, tabs of 100px and 80px, and 8px
        // spacing give lefts of 16 and 124.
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

        // This is subcomposed during placement, after the tab widths are known, so the divider can
        // be measured at the row's total width.
        val dividerMeasurables = measureScope.subcompose(
            TabSlots.Divider,
            dividerContent
        )
        for (dividerMeasurable in dividerMeasurables) {
            // Width is fixed to totalWidth, and height may range from zero up to the incoming max
            // height.
            val dividerPlaceable = dividerMeasurable.measure(
                constraints.copy(
                    minWidth = totalWidth,
                    maxWidth = totalWidth,
                    minHeight = 0,
                )
            )
            // Aligns the divider's bottom edge with the row's bottom, e.g. a 2px divider in a 48px
            // row sits at y = 46.
            placementScope.run { dividerPlaceable.placeRelative(0, tabsHeight - dividerPlaceable.height) }
        }

        val indicatorMeasurables = measureScope.subcompose(
            TabSlots.Indicator
        ) {
            AtaScrollableTabRowIndicator(
                indicatorContent,
                tabPositions
            ).invoke()
        }
        // Each indicator is measured to exactly the row's size and placed at the origin after the
        // tabs, so it draws above them.
        for (indicatorMeasurable in indicatorMeasurables) {
            val indicatorPlaceable = indicatorMeasurable.measure(
                Constraints.fixed(
                    totalWidth,
                    tabsHeight
                )
            )
            placementScope.run { indicatorPlaceable.placeRelative(0, 0) }
        }

        // Runs on every placement pass, reporting tab positions in Dp but the edge offset in
        // pixels.
        tabData.onLaidOut(
            density = measureScope,
            edgeOffset = edgePadding,
            tabPositions = tabPositions,
            selectedTab = selectedTab
        )
    }
}
