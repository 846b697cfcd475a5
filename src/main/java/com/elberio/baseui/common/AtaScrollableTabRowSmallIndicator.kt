/*
 * Binds an indicator lambda to a captured list of tab positions, so the small row's indicator slot
 * can call it without arguments.
 */
package com.elberio.baseui.common

import androidx.compose.runtime.Composable

internal class AtaScrollableTabRowSmallIndicator(
    val indicatorContent: @Composable (tabPositions: List<AtaTabPosition>) -> Unit,
    val tabPositions: List<AtaTabPosition>
) {
    @Composable
    operator fun invoke() {
        indicatorContent(tabPositions)
    }
}
