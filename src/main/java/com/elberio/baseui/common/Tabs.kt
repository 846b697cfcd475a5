/*
 * Building blocks for tab rows. AtaTabPosition gives a tab's left edge and width. AtaTabRow and
 * TabRow each hand measurement to a SubcomposeLayout policy, passing the selected index and one
 * remembered ScrollableTabData. That object's onLaidOut takes the laid-out positions and animates
 * the row's shared ScrollState toward the selected tab. Separate composables draw the indicator,
 * ripple-free tabs, page dots and pill-shaped text tabs.
 */
package com.elberio.baseui.common

import androidx.compose.animation.core.FastOutSlowInEasing
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Where a tab sits in its row, as in Material3's TabPosition. */
@Immutable
class AtaTabPosition(val left: Dp, val width: Dp) {
    /**
     * Computed on every read from left and width; for example, a tab at left 40dp that is 16dp
     * wide ends at 56dp.
     */
    val right: Dp get() = left + width
}

/** The subcompose slots of a tab row. */
internal enum class TabSlots { Tabs, Divider, Indicator }

/** Tabs are at least this wide. */
internal val TabMinHeight = 48.dp

/**
 * Scrolls a scrollable tab row so the selected tab is centred where possible, each time the
 * selection changes.
 */
internal class ScrollableTabData(
    private val scrollState: ScrollState,
    private val coroutineScope: CoroutineScope
) {
    /**
     * The last index scrolled for. It is null until the first layout, so the first call always
     * proceeds.
     */
    private var selectedTab: Int? = null

    fun onLaidOut(density: Density, edgeOffset: Int, tabPositions: List<AtaTabPosition>, selectedTab: Int) {
        // Returns early while the selection is unchanged, so repeated layouts with the same
        // selection do not pull the row back after the user scrolls it by hand.
        if (this.selectedTab == selectedTab) return
        // Recorded before the bounds check below, so an index with no tab is remembered and not
        // tried again until the selection changes.
        this.selectedTab = selectedTab
        val tab = tabPositions.getOrNull(selectedTab) ?: return
        val offset = with(density) {
            // The content width is the last tab's right edge plus edgeOffset. last() is safe here
            // because getOrNull has just found a tab, so the list is not empty.
            val totalWidth = tabPositions.last().right.roundToPx() + edgeOffset
            // The visible width is the content width minus the largest scroll the state allows.
            val visibleWidth = totalWidth - scrollState.maxValue
            // For example, a tab at left 300px that is 100px wide, in a 400px viewport, gives 300
            // - (200 - 50) = 150, which puts the tab's centre in the viewport's centre.
            val centered = tab.left.roundToPx() - (visibleWidth / 2 - tab.width.roundToPx() / 2)
            // Clamps the offset to the scrollable range, so tabs near either end stop at the edge
            // instead of centring. coerceAtLeast(0) keeps the range valid when the content is no
            // wider than the view.
            centered.coerceIn(0, (totalWidth - visibleWidth).coerceAtLeast(0))
        }
        // No animation is launched when the row is already there. The 250 ms scroll runs in the
        // composition's scope, so it ends when the row leaves the composition.
        if (scrollState.value != offset) {
            coroutineScope.launch { scrollState.animateScrollTo(offset, tween(250, easing = FastOutSlowInEasing)) }
        }
    }
}

/**
 * A horizontally scrolling row of tabs, tabSpacing apart, with the indicator drawn over the
 * selected tab.
 */
@Composable
fun AtaTabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    edgePadding: Dp = 0.dp,
    tabSpacing: Dp = 0.dp,
    indicator: @Composable (tabPositions: List<AtaTabPosition>) -> Unit = {},
    divider: @Composable () -> Unit = {},
    tabs: @Composable () -> Unit
) {
    // Keying tabData on the remembered scroll state and scope keeps one instance, and its last
    // selected index, across recompositions.
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    val tabData = remember(scrollState, coroutineScope) { ScrollableTabData(scrollState, coroutineScope) }
    // wrapContentSize(CenterStart) lets a row narrower than its space sit at the start, and
    // horizontalScroll lets a wider row scroll. selectableGroup groups the tabs' selection
    // semantics.
    SubcomposeLayout(
        modifier.wrapContentSize(Alignment.CenterStart).horizontalScroll(scrollState).selectableGroup().clipToBounds(),
        AtaScrollableTabRowMeasure(edgePadding, tabs, tabSpacing, divider, tabData, selectedTabIndex, indicator)
    )
}

/**
 * A row of small tabs, pageSize apart (page dots, short labels), scrolling when wider than its
 * bounds.
 */
@Composable
fun TabRow(
    selectedTabIndex: Int,
    modifier: Modifier = Modifier,
    indicator: @Composable (tabPositions: List<AtaTabPosition>) -> Unit = {},
    pageSize: Dp = 0.dp,
    tabs: @Composable () -> Unit
) {
    val scrollState = rememberScrollState()
    val coroutineScope = rememberCoroutineScope()
    val tabData = remember(scrollState, coroutineScope) { ScrollableTabData(scrollState, coroutineScope) }
    // Set up the same way as AtaTabRow, but with no edge padding and no divider. It uses the
    // small-tab measure policy with pageSize as the spacing.
    SubcomposeLayout(
        modifier.wrapContentSize(Alignment.CenterStart).horizontalScroll(scrollState).selectableGroup().clipToBounds(),
        AtaScrollableTabRowSmallMeasure(0.dp, tabs, pageSize, {}, tabData, selectedTabIndex, indicator)
    )
}

/** Moves an indicator under the given tab, animating its offset and width. */
fun Modifier.tabIndicatorOffset(currentTabPosition: AtaTabPosition): Modifier = composed {
    // Width and left animate separately with the same 250 ms tween, so on a tab change the
    // indicator slides and resizes together.
    val width by animateDpAsState(currentTabPosition.width, tween(250, easing = FastOutSlowInEasing), label = "width")
    val left by animateDpAsState(currentTabPosition.left, tween(250, easing = FastOutSlowInEasing), label = "left")
    // fillMaxWidth with wrapContentSize(BottomStart) anchors the indicator at the row's
    // bottom-left, and offset then moves it to the tab's left edge.
    fillMaxWidth().wrapContentSize(Alignment.BottomStart).offset(x = left).width(width)
}

/** A tab without the press ripple; its content takes the selected or unselected colour. */
@Composable
fun TabNoClickRipple(
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    selectedContentColor: Color = LocalContentColor.current,
    unselectedContentColor: Color = selectedContentColor,
    content: @Composable ColumnScope.() -> Unit
) {
    // The colour is chosen once here and provided to all descendants. When unselectedContentColor
    // is not given, both states look the same.
    CompositionLocalProvider(LocalContentColor provides if (selected) selectedContentColor else unselectedContentColor) {
        // selectable gives tab semantics and selection state, and indication = null removes the
        // press ripple.
        Column(
            modifier.selectable(
                selected = selected,
                onClick = onClick,
                enabled = enabled,
                role = Role.Tab,
                interactionSource = remember { MutableInteractionSource() },
                indication = null
            ),
            horizontalAlignment = Alignment.CenterHorizontally,
            content = content
        )
    }
}

/** A page dot: wider and in selectColor when selected; tapping it calls spot. */
@Composable
fun IndicatorTab(
    selected: Boolean,
    spot: () -> Unit,
    modifier: Modifier = Modifier,
    selectColor: Color = Color.White,
    spotColor: Color = Color.White.copy(alpha = 0.3f),
    content: @Composable () -> Unit = {}
) {
    // Selected dots are at least 12dp wide and the others at least 5dp. No height is set, so it
    // comes from the modifier or the content, and CircleShape turns a wider box into a pill.
    Box(
        modifier
            .widthIn(min = if (selected) 12.dp else 5.dp)
            .background(if (selected) selectColor else spotColor, CircleShape)
            .clickable(role = Role.Tab, onClick = spot)
    ) {
        // Content is drawn inside the dot, on top of its background.
        content()
    }
}

/** A text tab button: bold white on a light pill when selected, grey otherwise. */
@Composable
fun AtaTabButton(
    selected: Boolean,
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    // Unlike TabNoClickRipple, this selectable does not pass indication = null, so it keeps the
    // default indication.
    Box(
        modifier
            .background(if (selected) Color.White.copy(alpha = 0.1f) else Color.Transparent, RoundedCornerShape(18.dp))
            .selectable(selected = selected, role = Role.Tab, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        // Only vertical padding is set; the width comes from the caller's modifier or the text
        // itself.
        Text(
            text,
            modifier = Modifier.padding(vertical = 8.dp),
            color = if (selected) Color.White else Color(0xFF8D8D8D),
            fontSize = 15.sp,
            fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
            maxLines = 1
        )
    }
}
