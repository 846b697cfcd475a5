/*
 * Measures a horizontally scrolling tab row as a SubcomposeLayout measure policy; invoke only
 * forwards to measureTabs. It subcomposes the tab slot, measures every tab at one shared height,
 * and sums the row width from edge padding, tab widths and spacing. Placement is handed to
 * AtaScrollableTabRowPlacement, which reuses the placeables and pixel values computed here.
 */
package com.elberio.baseui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import kotlin.math.max

internal class AtaScrollableTabRowMeasure(
    val edgePadding: Dp,
    val tabContent: @Composable () -> Unit,
    val tabSpacing: Dp,
    val dividerContent: @Composable () -> Unit,
    val tabData: ScrollableTabData,
    val selectedTab: Int,
    val indicatorContent: @Composable (tabPositions: List<AtaTabPosition>) -> Unit
) : Function2<SubcomposeMeasureScope, Constraints, MeasureResult> {
    override fun invoke(
        p1: SubcomposeMeasureScope,
        p2: Constraints
    ): MeasureResult = measureTabs(p1, p2)

    fun measureTabs(
        subcomposeMeasureScope: SubcomposeMeasureScope,
        constraints: Constraints
    ): MeasureResult {
        // TabMinHeight, converted to pixels, is used below as each tab's minimum width, so narrow
        // tabs still get at least that much width.
        val tabMinHeightPx = subcomposeMeasureScope.run { TabMinHeight.roundToPx() }

        val edgePaddingPx = subcomposeMeasureScope.run { edgePadding.roundToPx() }

        // Every tab is measured at the height of the tallest tab.
        val tabMeasurables = subcomposeMeasureScope.subcompose(
            TabSlots.Tabs,
            tabContent
        )
        // Starts at zero, so a row with no tabs has zero height. Each tab reports its max
        // intrinsic height with unbounded width available.
        var maxTabHeight = 0
        for (tabMeasurable in tabMeasurables) {
            maxTabHeight = max(
                maxTabHeight,
                tabMeasurable.maxIntrinsicHeight(Constraints.Infinity)
            )
        }
        // Width may range from the minimum up to the incoming max width, while height is pinned to
        // the tallest tab.
        val tabConstraints = Constraints(
            minWidth = tabMinHeightPx,
            maxWidth = constraints.maxWidth,
            minHeight = maxTabHeight,
            maxHeight = maxTabHeight
        )
        val tabPlaceables = tabMeasurables.map { it.measure(tabConstraints) }

        val tabSpacingPx = subcomposeMeasureScope.run { tabSpacing.roundToPx() }
        // Spacing is added after every tab, including the last one. Example: 16px padding, three
        // 100px tabs and 8px spacing give 32 + 3 * 108 = 356px.
        var tabRowWidth = 2 * edgePaddingPx
        for (tabPlaceable in tabPlaceables) {
            tabRowWidth += tabPlaceable.width + tabSpacingPx
        }
        val tabRowHeight = maxTabHeight

        // The placement block runs later, in the placement pass, with the measured placeables and
        // sizes captured here.
        return subcomposeMeasureScope.layout(tabRowWidth, tabRowHeight) {
            AtaScrollableTabRowPlacement(
                edgePadding = edgePaddingPx,
                tabPlaceables = tabPlaceables,
                measureScope = subcomposeMeasureScope,
                dividerContent = dividerContent,
                tabData = tabData,
                selectedTab = selectedTab,
                tabSpacing = tabSpacingPx,
                constraints = constraints,
                totalWidth = tabRowWidth,
                tabsHeight = tabRowHeight,
                indicatorContent = indicatorContent
            ).invoke(this)
        }
    }

}
