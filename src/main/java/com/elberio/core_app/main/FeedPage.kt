/*
 * Shows one tab's feed as a pull-to-refresh list of character, DLC and memory-ball cards, and
 * starts text-to-speech based on scroll position. When scrolling stops, the item under the
 * viewport center becomes the selected card. If that item has a greating, it is spoken once
 * through speakItem and onTTS. A separate snapshotFlow over the visible items reports each fully
 * visible index to onItemFullVisible. Tapping a card can first send an onTTS call, then opens the
 * chat and tracks a click event.
 */
package com.elberio.core_app.main

import android.util.Log

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp

import com.elberio.baseui.common.SwipeRefresh
import com.elberio.core_app.main.card.CharacterCard2
import com.elberio.core_app.main.card.MemoryBallCard
import com.elberio.core_app.router.main.MainNavController
import com.elberio.core_app.utils.LocalStaticApi
import com.elberio.core_data.data.CharTag
import com.elberio.core_data.data.CharacterItem
import com.elberio.core_data.data.FeedType
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun FeedPage(
    tabItem: CharTag,
    page: PageData?,
    onNavCharacter: (CharacterItem) -> Unit,
    selectedId: Long?,
    onPauseTTS: (Long) -> Unit,
    onTTS: (Long, String?, Long?, Boolean) -> Unit,
    onItemFullVisible: (Int) -> Unit,
    onLoading: (Boolean) -> Unit = {},
    onRefresh: () -> Unit = {},
) {
    // With no page, loading is reported as finished and nothing is rendered.
    if (page == null) {
        onLoading(false)
        return
    }
    val lazyListState = rememberLazyListState()
    val scope = rememberCoroutineScope()
    val context = LocalContext.current
    // Starts at 0 and stores the cid last spoken automatically, so recompositions with the same
    // centered item do not repeat its greeting.
    var lastSpokenId by remember { mutableLongStateOf(0) }


    val staticApi = LocalStaticApi.current
    // Index of the item under the viewport center, only while not scrolling
    val centerItemIndex by remember(lazyListState) {
        derivedStateOf {
            if (!lazyListState.isScrollInProgress) {
                with(lazyListState.layoutInfo) {
                    // Example: a viewport of 0..1000 has center 500, and an item at offset 400
                    // with size 300 spans 400..700, so it matches. Both range ends are inclusive
                    // and the loop keeps the last match, so an item starting exactly at the center
                    // beats the one ending there.
                    val viewportCenter = (viewportStartOffset + viewportEndOffset) / 2
                    var result: Int? = null
                    for (itemInfo in visibleItemsInfo) {
                        if (viewportCenter in itemInfo.offset..(itemInfo.offset + itemInfo.size)) {
                            result = itemInfo.index
                        }
                    }
                    result
                }
            } else {
                null
            }
        }
    }
    // Keeps the last centered index while centerItemIndex is null during scrolling, so the
    // selected card stays marked until a new center is found.
    var oldIndex by remember { mutableIntStateOf(0) }
    centerItemIndex?.let {
        // The index is checked against the current list size, because the layout can still report
        // an index from before the items changed.
        if (it < page.items.size) {
            val item = page.items[it]
            oldIndex = it
            // Automatic speech is gated on greating even for DLC items, whose spoken text then
            // comes from guide inside speakItem.
            if (item.greating != null) {
                if (lastSpokenId != item.cid) {
                    lastSpokenId = item.cid
                    speakItem(item, false, onTTS)
                }
            }
        }
    }

    LaunchedEffect(lazyListState) {
        snapshotFlow {
            lazyListState.layoutInfo.visibleItemsInfo
        }.collect {
            // Each emission starts its own background job, which reads the viewport bounds from
            // the layout at that moment. Example: with a viewport of 0..1000, an item at offset
            // 800 with size 300 ends at 1100 and is not reported.
            scope.launch(Dispatchers.Default) {
                it.forEach {
                    if (it.offset >= lazyListState.layoutInfo.viewportStartOffset && it.offset + it.size <= lazyListState.layoutInfo.viewportEndOffset) {
                        onItemFullVisible(it.index)
                    }
                }
            }
        }
    }

    SwipeRefresh(
        items = page.items,
        refreshing = page.refreshing,
        loading = page.loading,
        hasMore = page.hasMore,
        onLoading = { onLoading(true) },
        onRefresh = { onRefresh() },
        state = lazyListState,
    ) { index, item ->
        val isSelect = oldIndex == index
        // Character and DLC entries share one card type. Each rendered card is followed by a 10 dp
        // spacer on top of its 10 dp top padding.
        if (item.objectType == FeedType.Character.value || item.objectType == FeedType.DLC.value) {
            val modifier = Modifier.padding(top = 10.dp)
            CharacterCard2(
                modifier = modifier,
                characterItem = item,
                isLoading = (selectedId != null && item.cid == selectedId),
                isVisible = isSelect,
                onPauseTTS = { onPauseTTS(item.cid) },
                onPlayTts = { speakItem(item, true, onTTS) },
                onItemSelected = { item1 ->
                    if (selectedId == null || item1.cid != selectedId) {
                        // Unless the tapped item's cid equals selectedId, onTTS is called before
                        // navigating with voice 0, empty text and no id.
                        onTTS(0, "", null, true)
                    }
                    MainNavController.navigateToChatItem(context, item1)
                    val params = item1.toEventParams()
                    params["category"] = tabItem.key
                    staticApi.trackEventWithParams("EXPLORE_PROFILE_CLICK", params)
                },
            )
            Spacer(Modifier.size(10.dp))
        } else if (item.objectType == FeedType.MemoryBall.value) {
            val modifier = Modifier.padding(top = 10.dp)
            MemoryBallCard(
                modifier = modifier,
                characterItem = item,
                isPlaying = (selectedId != null && item.cid == selectedId),
                isSelected = isSelect,
                onPauseTTS = { onPauseTTS(item.cid) },
                onItemSelected = { item1 ->
                    if (selectedId == null || item1.cid != selectedId) {
                        onTTS(0, "", null, true)
                    }
                    MainNavController.navigateToChatItem(context, item1)
                    val params = item1.toEventParams()
                    staticApi.trackEventWithParams("EXPLORE_MEMORY_CLICK", params)
                }
            )
            Spacer(Modifier.size(10.dp))
        } else {
            // Unknown types are logged as errors and render nothing. Debug builds throw instead.
            EasyLog.log("unknown chtype=${item.chtype}, $item", Log.ERROR)
            if (AppEnv.debug) throw RuntimeException("unknown chtype=${item.chtype}, $item")
        }
    }
}

/**
 * DLC items speak the bot text of the first guide entry that has non-empty bot text, always
 * passing true as the last onTTS argument. Other items speak greating and pass isUserClick
 * through. Nothing is sent when no such text exists.
 */
private fun speakItem(
    item: CharacterItem,
    isUserClick: Boolean,
    onTTS: (Long, String?, Long?, Boolean) -> Unit,
) {
    if (item.isDlc()) {
        val guide = item.guide
        if (guide != null) {
            val firstOrNull = guide.firstOrNull { it.bot.isNotEmpty() }
            if (firstOrNull != null) {
                onTTS(item.voice, firstOrNull.bot, item.cid, true)
            }
        }
    } else {
        item.greating?.let { greeting ->
            onTTS(item.voice, greeting, item.cid, isUserClick)
        }
    }
}
