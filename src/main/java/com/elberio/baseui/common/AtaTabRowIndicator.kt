/*
 * Lets the indicator slot invoke a tab-position lambda with no arguments by capturing the
 * positions list.
 */
package com.elberio.baseui.common

import androidx.compose.runtime.Composable

internal class AtaTabRowIndicator(
    val indicatorContent: @Composable (tabPositions: List<AtaTabPosition>) -> Unit,
    val tabPositions: List<AtaTabPosition>
) {
    @Composable
    operator fun invoke() {
        indicatorContent(tabPositions)
    }
}
