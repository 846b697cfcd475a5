/*
 * Keeps tabs and pager in step: a tap writes the new index into shared int state, then scrolls the
 * pager in a launched coroutine. TabsRenderer reads that index through readTabIndex.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.MutableIntState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// 描述：处理标签页切换，同时更新选中状态并驱动分页滚动
internal class TabSelectAction(
    private val idx: Int,
    private val scope: CoroutineScope,
    private val tabState: MutableIntState,
    private val pagerState: PagerState
) : () -> Unit {
    override fun invoke() {
        // Written before the launch so the highlight moves on the next recomposition without
        // waiting for the scroll to finish.
        writeTabIndex(tabState, idx)
        scope.launch {
            scrollToTabCoroutine(pagerState, idx)
        }
    }
}

/** The selected tab's index, as the tabs and the pager share it. */
internal fun readTabIndex(state: MutableIntState): Int = state.intValue

internal fun writeTabIndex(state: MutableIntState, idx: Int) {
    state.intValue = idx
}
