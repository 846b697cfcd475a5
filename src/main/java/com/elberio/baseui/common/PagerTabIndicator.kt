/*
 * Draws a rounded bar under the selected tab, reading the pager's current page and scroll offset
 * so the bar slides toward the neighbouring tab during a swipe.
 */
package com.elberio.baseui.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.lerp
import kotlin.math.abs

@OptIn(ExperimentalFoundationApi::class)
@Composable
fun PagerTabIndicator(tabPositions: List<TabPosition>, pagerState: PagerState, color: Color = Color.White, widthFraction: Float = 0.6f,height: Dp = 5.dp) {
    val currentPage by rememberUpdatedState(pagerState.currentPage)
    val pageOffset by rememberUpdatedState(pagerState.currentPageOffsetFraction)
    // currentPage indexes tabPositions directly, so there must be at least as many tabs as pages.
    val tabWidth = tabPositions[currentPage].width
    val selectedTab = tabPositions[currentPage]
    val previousTab = tabPositions.getOrNull(currentPage - 1)
    val nextTab = tabPositions.getOrNull(currentPage + 1)

    Canvas(modifier = Modifier.fillMaxWidth()) {
        val indicatorWidth = (tabWidth.toPx() * widthFraction)
        // Slide the indicator towards the neighbouring tab while the pager is being scrolled
        val indicatorStartX = when {
            // For example, with pageOffset 0.5 and tab lefts of 0dp and 100dp, the start is 50dp.
            // At the first or last tab the missing neighbour keeps the start on the selected tab.
            pageOffset > 0 && nextTab != null -> lerp(selectedTab.left, nextTab.left, pageOffset).toPx()
            pageOffset < 0 && previousTab != null -> lerp(selectedTab.left, previousTab.left, -pageOffset).toPx()
            else -> selectedTab.left.toPx()
        }

        // Half the unused tab width centres the bar, for example 20px for a 100px tab at fraction
        // 0.6. The bar sits at the canvas bottom and widens with the absolute value of pageOffset.
        drawRoundRect(
            color = color,
            topLeft = Offset(indicatorStartX + (tabWidth.toPx() * (1 - widthFraction) / 2), size.height-height.toPx()),
            size = Size(indicatorWidth + indicatorWidth * abs(pageOffset),height.toPx()),
            cornerRadius = CornerRadius(50f)
        )
    }
}
