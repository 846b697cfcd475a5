/*
 * Draws the popup panel for picking an AI-generated avatar: a centered title, a horizontal pager
 * of two-column grids, one tappable dot per page and a confirm button. The page count comes from
 * the list size and isFinal. Pager page changes run AvatarResultHandler.syncPageEffect, grid taps
 * go to onPicked, and confirm hands the current item to onConfirm before tracking and dismissing.
 * A private class of the same name shows a full-screen preview whose close result
 * AvatarAIGenDialogHandler writes into a shared MutableState before calling onResult.
 */
package com.elberio.core_app.character.dlc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.IndicatorSelected
import com.elberio.atares.theme.IndicatorUnselected
import com.elberio.atares.theme.PopupBackground
import com.elberio.baseui.common.ActionButton
import com.elberio.baseui.common.IndicatorTab
import com.elberio.baseui.common.TabRow
import com.elberio.core_data.data.GenImageItem
import com.elberio.utils.log.EasyLog
import com.elberio.atares.R
import kotlin.math.min
import kotlinx.coroutines.launch

/**
 * The dialog body UI: header, paged grid of up to 5 pages (4 items per page), page indicator, and confirm button.
 * Holds the internal page state and handles pager interaction.
 */
@Composable
internal fun AvatarAIGenDialogContent(
    title: String,
    items: List<GenImageItem>,
    isFinal: Boolean,
    onPageChanged: () -> Unit,
    onTrack: (String) -> Unit,
    item: GenImageItem?,
    resultState: MutableState<GenImageItem?>,
    onPicked: (GenImageItem) -> Unit,
    onConfirm: (GenImageItem) -> Unit,
    onDismiss: () -> Unit
) {
    // Holds the index of the last tapped indicator dot, which is fed to TabRow; swiping the pager
    // does not change it.
    var pageIndex by remember { mutableIntStateOf(0) }
    val cols = 2
    // Two columns and four items per page give a 2×2 grid on each page.
    val itemsPerPage = 4
    // Only full pages count when isFinal, otherwise one extra page is added, and both are capped
    // at 5; 10 items give 2 or 3 pages, 25 items give 5 either way, and with isFinal and fewer
    // than 4 items the count is 0.
    val pageCount = if (isFinal) {
        min(5, items.size / itemsPerPage)
    } else {
        min(5, items.size / itemsPerPage + 1)
    }

    // Background is applied before padding, so the 18dp sides and the 44dp bottom are painted with
    // PopupBackground.
    Box(
        modifier = Modifier
            .background(PopupBackground)
            .fillMaxWidth()
            .padding(start = 18.dp, top = 0.dp, end = 18.dp, bottom = 44.dp)
            .clip(RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomStart = 0.dp, bottomEnd = 0.dp))
    ) {
        Column(
            modifier = Modifier,
            verticalArrangement = Arrangement.Top
        ) {
            Spacer(modifier = Modifier.height(17.dp))
            Text(
                text = title,
                modifier = Modifier
                    .fillMaxWidth(),
                color = CharacterColor.textPrimary,
                fontSize = 14.sp,
                textAlign = TextAlign.Center
            )
            Spacer(modifier = Modifier.height(17.dp))

            EasyLog.log("buildAvatars=${items.size}", 4)
            // The pager reads the count through a lambda, so a new pageCount from a changed list
            // reaches the existing state.
            val pagerState = rememberPagerState(pageCount = { pageCount })
            val pagerScope = rememberCoroutineScope()
            val currentPage = pagerState.currentPage
            // Keyed on the current page, the effect runs on first composition and after each page
            // change; onPageChanged fires every time, while the page-change event is tracked only
            // when there is more than one page.
            LaunchedEffect(currentPage) {
                AvatarResultHandler.syncPageEffect(currentPage, pageCount, onPageChanged, onTrack)
            }
            // One extra page on each side stays composed, so the neighbouring grid is ready before
            // a swipe reaches it; each page passes the whole list plus its page index as row, and
            // the lambda AvatarGridContent returns is invoked inside the grid's own scope.
            HorizontalPager(state = pagerState, beyondViewportPageCount = 1) { page ->
                LazyVerticalGrid(
                    columns = GridCells.Fixed(cols),
                    verticalArrangement = Arrangement.spacedBy(7.dp),
                    horizontalArrangement = Arrangement.spacedBy(7.dp),
                    content = {
                        AvatarGridContent(
                            images = items,
                            row = page,
                            selectedItem = item,
                            loadedState = resultState,
                            onItemSelect = onPicked
                        ).invoke(this)
                    }
                )
            }

            Spacer(modifier = Modifier.height(10.dp))
            // Each dot is highlighted from pagerState.currentPage, so swipes move the highlight; a
            // tap records the index and starts animateScrollToPage in pagerScope because that call
            // suspends.
            TabRow(
                modifier = Modifier.align(Alignment.CenterHorizontally),
                selectedTabIndex = pageIndex,
                indicator = {},
                pageSize = 5.dp
            ) {
                // 生成指示器
                repeat(pageCount) { idx ->
                    IndicatorTab(
                        selected = pagerState.currentPage == idx,
                        spot = {
                            pageIndex = idx
                            pagerScope.launch { pagerState.animateScrollToPage(idx) }
                        },
                        modifier = Modifier
                            .height(5.dp)
                            .wrapContentWidth(),
                        selectColor = IndicatorSelected,
                        spotColor = IndicatorUnselected,
                        content = {})
                }
            }

            Spacer(modifier = Modifier.height(21.dp))
            Row(
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // A click does nothing while item is null; otherwise the item is confirmed, then
                // tracked, then the dialog is dismissed. The button shows as active only when not
                // final and the item has a fileurl, and isFinal picks the tooltip text.
                ActionButton(
                    text = stringResource(R.string.avatar_confirm),
                    onClick = {
                        item?.let {
                            onConfirm.invoke(it)
                            onTrack("AI_AVATAR_POPUP_CONFIRM_CLICK")
                            onDismiss.invoke()
                        }
                    },
                    modifier = Modifier
                        .height(52.dp)
                        .weight(0.59f),
                    isAllSelected = !isFinal && item?.fileurl != null,
                    toolTipTip = stringResource(
                        if (isFinal) R.string.avatar_tip_final else R.string.avatar_tip_select
                    )
                )
            }
        }
    }
}

/**
 * AvatarAIGenDialog 中的对话框内容。
 */
private class AvatarAIGenDialogContent(
    private val imagePath: String,
    private val flag: Boolean,
    private val resultState: MutableState<Boolean>,
    private val onResult: (Boolean) -> Unit,
) {
    /**
     * Builds the full-screen preview for imagePath, shown when flag is true; closing it runs the
     * remembered handler as onClose.
     */
    @Composable
    fun composeDialogContent() {
        // 以 resultState、onResult、flag 为键缓存回调实例，仅在键变化时重建。
        val dialogHandler =
            remember(
                resultState,
                onResult,
                flag,
            ) {
                AvatarAIGenDialogHandler(
                    flag = flag,
                    onResult = onResult,
                    resultState = resultState,
                )
            }

        FullscreenImageSelector(
            image = imagePath,
            show = flag,
            onClose = dialogHandler,
        )
    }
}

/** Closing the full-screen preview: keeps the toggle value in resultState and reports it. */
private class AvatarAIGenDialogHandler(
    private val flag: Boolean,
    private val onResult: (Boolean) -> Unit,
    private val resultState: MutableState<Boolean>,
) : (Boolean) -> Unit {
    override fun invoke(selected: Boolean) {
        // Writing resultState first means onResult already sees the new value if it reads the
        // shared state.
        resultState.value = selected
        onResult(selected)
    }
}
