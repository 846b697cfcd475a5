/*
 * Pairs a lazy list's scroll state with a header bottom offset that starts at zero.
 */
package com.elberio.core_app.character

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

data class CharacterScreenHeaderItem(
    val listState: LazyListState = LazyListState(),
    val headerBottom: Dp = 0.dp,
)
