package com.elberio.baseui.common

import androidx.annotation.RawRes
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import com.airbnb.lottie.compose.LottieAnimation
import com.airbnb.lottie.compose.LottieCompositionSpec
import com.airbnb.lottie.compose.rememberLottieComposition

/**
 * A pull-to-refresh list: pulling down calls onRefresh, and reaching the last two items while
 * hasMore is true and nothing is loading calls onLoading. The loading animation closes the list
 * while a page loads.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun <T> SwipeRefresh(
    items: List<T>,
    refreshing: Boolean,
    loading: Boolean,
    hasMore: Boolean,
    onLoading: () -> Unit,
    onRefresh: () -> Unit,
    modifier: Modifier = Modifier,
    state: LazyListState = rememberLazyListState(),
    itemContent: @Composable LazyItemScope.(index: Int, item: T) -> Unit
) {
    val latestOnLoading by rememberUpdatedState(onLoading)
    val nearEnd by remember(state) {
        derivedStateOf {
            val last = state.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: -1
            last >= state.layoutInfo.totalItemsCount - 2
        }
    }
    LaunchedEffect(nearEnd, hasMore, loading, items.size) {
        if (nearEnd && hasMore && !loading && !refreshing && items.isNotEmpty()) latestOnLoading()
    }
    PullToRefreshBox(isRefreshing = refreshing, onRefresh = onRefresh, modifier = modifier) {
        LazyColumn(state = state) {
            itemsIndexed(items) { index, item -> itemContent(index, item) }
            item { LoadingIndicator(loading) }
        }
    }
}

/** [SwipeRefresh] for the search feed: each item is drawn by itemData with the keyword and click. */
@Composable
fun <T> SwipeRefreshList(
    items: List<T>,
    refreshing: Boolean,
    loading: Boolean,
    finishing: Boolean,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    keyword: String? = null,
    onItemClick: (T) -> Unit = {},
    itemData: @Composable (item: T, keyword: String?, onClick: (T) -> Unit) -> Unit
) = SwipeRefresh(items, refreshing, loading, !finishing, onLoadMore, onRefresh) { _, item ->
    itemData(item, keyword, onItemClick)
}

/** Plays the animation in a raw resource the given number of times, then rests on its last frame. */
@Composable
fun SwipeRefreshLayout(modifier: Modifier = Modifier, @RawRes raw: Int, iterations: Int = 1) {
    val composition = rememberLottieComposition(LottieCompositionSpec.RawRes(raw))
    LottieAnimation(composition.value, modifier = modifier, iterations = iterations)
}
