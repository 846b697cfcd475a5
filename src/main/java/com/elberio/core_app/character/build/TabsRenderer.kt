/*
 * Builds one tab per entry of tags.items, in list order, using each entry's position as its index.
 * Every recomposition reads the shared tab index to decide which tab is selected, binds a
 * TabSelectAction to each index, and labels it via TabLabelRenderer. Selection lives in tabState
 * and paging goes through pagerState, both passed in.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier

import com.elberio.atares.theme.pure
import com.elberio.atares.theme.Warning
import com.elberio.baseui.common.TabNoClickRipple
import com.elberio.core_data.data.PromptTags

// 描述：渲染分类标签页导航，点击时通过 Pager 切页
internal class TabsRenderer(
    private val tags: PromptTags,
    private val tabState: MutableIntState,
    private val pagerState: PagerState
) {
    @Composable
    fun renderTabs() {
        // The scope is remembered across recompositions and cancelled when this composable leaves
        // composition, so scrolls started by taps stop with it.
        val scope = rememberCoroutineScope()
        tags.items.forEachIndexed { index, item ->
            val selected = index == readTabIndex(tabState)
            val mod = Modifier.fillMaxWidth().wrapContentHeight()
            TabNoClickRipple(
                selected = selected,
                onClick = TabSelectAction(index, scope, tabState, pagerState),
                modifier = mod,
                selectedContentColor = pure,
                unselectedContentColor = Warning,
                content = { with(TabLabelRenderer(selected, item)) { renderLabel() } },
            )
        }
    }
}
