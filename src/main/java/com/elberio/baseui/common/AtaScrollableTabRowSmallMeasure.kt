/*
 * Measures the small variant of the scrollable tab row; invoke just delegates to measureTabs. Tabs
 * are subcomposed, given one common height equal to the tallest intrinsic height, and measured.
 * The row width is built from padding on both sides plus each tab's width and spacing. The
 * resulting sizes and placeables are passed into AtaScrollableTabRowSmallPlacement, which does all
 * positioning in the placement block.
 */
package com.elberio.baseui.common

import androidx.compose.runtime.Composable
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.SubcomposeMeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import kotlin.math.max

internal class AtaScrollableTabRowSmallMeasure(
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

        // Despite its name, this value becomes the minimum width of each tab in tabConstraints.
        val tabHeightPx = subcomposeMeasureScope.run { TabMinHeight.roundToPx() }
        val edgePaddingPx = subcomposeMeasureScope.run { edgePadding.roundToPx() }

        val tabMeasurables = subcomposeMeasureScope.subcompose(
            TabSlots.Tabs,
            tabContent
        )
        // Stays zero when there are no tabs, which also makes the row height zero.
        var maxTabHeight = 0
        for (tabMeasurable in tabMeasurables) {
            maxTabHeight = max(
                maxTabHeight,
                tabMeasurable.maxIntrinsicHeight(Constraints.Infinity)
            )
        }

        // Height is forced to maxTabHeight so all tabs line up, and width is capped only by the
        // incoming max width.
        val tabConstraints = Constraints(
            minWidth = tabHeightPx,
            maxWidth = constraints.maxWidth,
            minHeight = maxTabHeight,
            maxHeight = maxTabHeight
        )
        val tabPlaceables = tabMeasurables.map { it.measure(tabConstraints) }

        val tabSpacingPx = subcomposeMeasureScope.run { tabSpacing.roundToPx() }
        // Padding counts twice, once for each side, and spacing follows every tab. Example: 12px
        // padding, two 90px tabs and 4px spacing give 24 + 2 * 94 = 212px.
        var tabRowWidth = 2 * edgePaddingPx
        for (tabPlaceable in tabPlaceables) {
            tabRowWidth += tabPlaceable.width + tabSpacingPx
        }
        val tabRowHeight = maxTabHeight

        // The same tabRowWidth and tabRowHeight are handed to placement, so the divider and
        // indicator match the reported size.
        return subcomposeMeasureScope.layout(tabRowWidth, tabRowHeight) {
            AtaScrollableTabRowSmallPlacement(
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
