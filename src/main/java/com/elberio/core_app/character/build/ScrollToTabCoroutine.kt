/*
 * This suspends, so it must run inside a coroutine, as TabSelectAction launches it.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.pager.PagerState

// 描述：滚动分页器到指定索引
internal suspend fun scrollToTabCoroutine(state: PagerState, idx: Int) {
    state.scrollToPage(idx)
}
