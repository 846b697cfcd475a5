/*
 * Renders a tabbed home feed: a row of tab buttons above a horizontal pager that shows one
 * FeedPage per tag in homeData.tabs, with a gradient create-character footer drawn over each page.
 * The pager state is the only record of the selected tab. Button clicks animate the pager, and a
 * snapshot flow of its current page reports each change to the caller. Callbacks passed into each
 * page are wrapped so that they also carry that page's tag.
 */
package com.elberio.core_app.main

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import com.elberio.atares.R
import com.elberio.atares.theme.MainFeed
import com.elberio.baseui.common.AtaTabButton
import com.elberio.baseui.common.clickWithShape
import com.elberio.core_data.data.CharTag
import com.elberio.core_data.data.CharacterItem
import com.elberio.utils.AsyncImage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

@Composable
fun HomePage2(
    modifier: Modifier = Modifier,
    homeData: HomeData,
    onNavCharacter: (CharacterItem, CharTag) -> Unit,
    onPauseTTS: (Long) -> Unit,
    onTTS: (voice: Long, text: String?, cid: Long?, isClick: Boolean) -> Unit,
    onChangeTab: (CharTag) -> Unit,
    onItemFullVisible: (Int, CharTag) -> Unit,
    onClickCreate: () -> Unit = {},
    onRefresh: (CharTag, Boolean) -> Unit,
    onCharacterClicked: (CharTag) -> Unit = {},
) {
    val tabs = homeData.tabs
    // The page count comes from the lambda, so the pager has exactly one page per tab.
    val pagerState = rememberPagerState { tabs.size }
    val coroutineScope = rememberCoroutineScope()

    // snapshotFlow emits the starting page once and then each new value of currentPage. So
    // onChangeTab also fires for the first tab on first composition. Swiping from page 0 to page 1
    // emits 1 and calls onChangeTab(tabs[1]).
    LaunchedEffect(pagerState) {
        snapshotFlow { pagerState.currentPage }.collect { _ ->
            onChangeTab(tabs[pagerState.currentPage])
            // Each page change also calls onTTS with voice 0, empty text, no cid and isClick
            // false.
            onTTS(0, "", null, false)
        }
    }

    Column(modifier = modifier) {
        Spacer(modifier = Modifier.height(6.dp))
        Row(
            modifier = Modifier.fillMaxWidth().height(36.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.Top
        ) {
            // Every button has weight 1f, so the tabs share the row width equally. A button is
            // shown as selected when its index equals the pager's currentPage.
            tabs.forEachIndexed { i, tag ->
                AtaTabButton(
                    pagerState.currentPage == i,
                    tag.name,
                    onClick = {
                        coroutineScope.launch(Dispatchers.Main) {
                            // animateScrollToPage suspends, so it runs in the composition's
                            // coroutine scope. That scope is cancelled if HomePage2 leaves the
                            // composition.
                            pagerState.animateScrollToPage(i)
                        }
                    },
                    modifier = Modifier.weight(1f)
                )
            }
        }
        Spacer(modifier = Modifier.height(11.dp))
        // weight(1f) gives the pager all the height left after the two spacers and the 36 dp tab
        // row.
        HorizontalPager(state = pagerState, modifier = Modifier.weight(1f)) { page ->
            val tag = homeData.tabs[page]
            val feedData = homeData.pages[tag.key]
            // While homeData.paused is true, playCid is null and no cid is passed down as playing.
            val playCid = if (homeData.paused) null else homeData.ttsCid
            Box(
                modifier = Modifier.fillMaxSize()
            ) {
                FeedPage(
                    tag,
                    feedData,
                    {
                        onNavCharacter(it, tag)
                    },
                    playCid,
                    onPauseTTS,
                    onTTS,
                    { onItemFullVisible(it, tag) },
                    {
                        onRefresh(tag, it)
                    },
                    onRefresh = {
                        onCharacterClicked(tag)
                    }
                )
                // This is declared after FeedPage in the same Box, so it draws on top of the feed,
                // pinned to the bottom edge.
                MainBottomCreatCharacter(
                    Modifier.align(Alignment.BottomCenter),
                    onClickCreate = onClickCreate
                )
            }
        }
    }
}

/**
 * Fixed 159 dp footer with a vertical gradient from MainFeed.banner at the top to MainFeed.title
 * at the bottom. A 50 dp image in it calls onClickCreate when tapped.
 */
@Composable
fun MainBottomCreatCharacter(modifier: Modifier, onClickCreate: () -> Unit) {
    val brush = Brush.verticalGradient(
        listOf(
            MainFeed.banner,
            MainFeed.title
        )
    )
    Box(
        modifier = modifier
            .fillMaxWidth()
            .height(159.dp)
            .background(brush)
    ) {
        Column(
            modifier = Modifier.align(Alignment.BottomCenter),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            AsyncImage(
                data = R.drawable.o,
                contentDescription = null,
                modifier = Modifier
                    .size(50.dp)
                    .clickWithShape(CircleShape, onClick = onClickCreate)
            )
            // Keeps the image 28 dp above the bottom of the footer.
            Spacer(modifier = Modifier.height(28.dp))
        }
    }
}
