/*
 * Holds an indicator lambda together with a fixed list of tab positions, so a subcomposition can
 * run it with no arguments.
 */
package com.elberio.baseui.common

import androidx.compose.runtime.Composable

internal class AtaScrollableTabRowIndicator(
    val indicatorContent: @Composable (tabPositions: List<AtaTabPosition>) -> Unit,
    val tabPositions: List<AtaTabPosition>
) {
    @Composable
    operator fun invoke() {
        indicatorContent(tabPositions)
    }
}
