/*
 * Renders a list that loads more data at both ends, with a header, a top indicator, the items and
 * a bottom indicator in one LazyColumn using the caller's LazyListState. Reaching the last item
 * while hasNext is true calls onNext, and resting at the top for a second while hasPre is true
 * calls onPre. A null or empty list shows EmptyContent unless a load is running.
 */
package com.elberio.baseui.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.elberio.atares.R
import com.elberio.utils.log.EasyLog

import kotlinx.coroutines.delay

@Composable
fun <T> LazyColumnWith2WayLoad(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(0.dp),
    headerItem: @Composable () -> Unit,
    items: List<T>?,
    listState: LazyListState = rememberLazyListState(),
    hasPre: Boolean = false,
    hasNext: Boolean = false,
    onPre: () -> Unit,
    onNext: () -> Unit,
    isLoading: Boolean = false, // 第一次加载
    isLoadingNext: Boolean = false, // 下一页加载
    emptyText: String = stringResource(id = R.string.x1),
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit
) {
    if (!items.isNullOrEmpty()) {
        EasyLog.log("items.size: ${items.size} hasNext=${hasNext} loadingNext=${isLoadingNext}")
        LazyColumn(
            modifier = modifier,
            state = listState,
            contentPadding = contentPadding
        ) {
            item {
                headerItem()
            }
            item {
                // 上
                LoadingIndicator(hasPre)
            }
            itemsIndexed(items) { index, it ->
                itemContent(index, it)
                EasyLog.log("index: $index items.size: ${items.size} hasNext=$hasNext hasPre=$hasPre")
                // This only holds for the last index: with 10 items, 10 - 9 = 1 passes and 10 - 8
                // = 2 does not.
                if (hasNext && items.size - index < 2) {
                    // Keyed on items.size, so onNext runs again only after the list size changes,
                    // not on every recomposition of the same item.
                    LaunchedEffect(items.size) {
                        onNext()
                    }
                }
            }
            item {
                LoadingIndicator(hasNext)
            }
        }
        // derivedStateOf makes the effect below restart only when the first visible index actually
        // changes.
        val firstVisableItem by remember {
            derivedStateOf {
                listState.firstVisibleItemIndex
            }
        }
        // A new size or index cancels the pending delay, so onPre fires only once index 0 (the
        // header) has stayed first for a full second.
        LaunchedEffect(key1 = items.size, key2 = firstVisableItem) {
            delay(1000)
            EasyLog.log("firstVisableItem: $firstVisableItem")
            if (hasPre && firstVisableItem < 1) {
                // send load more event
                onPre()
            }
        }
    } else {
        // While either load flag is set nothing is drawn, and the empty view's action retries
        // through onNext.
        if (!(isLoading || isLoadingNext)) {
            EmptyContent(modifier, emptyText) { onNext() }
        }
    }
}

@Composable
fun LoadingIndicator(show: Boolean) {
    // When show is false nothing is composed, so the row takes no height.
    if (show) {
        SwipeRefresh(
            Modifier
                .fillMaxWidth()
                .height(LoadingIndicatorSize),
            R.raw.j
        )
    }
}

val LoadingIndicatorSize = 16.dp
