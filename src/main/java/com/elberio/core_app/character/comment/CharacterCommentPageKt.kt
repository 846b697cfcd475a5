/*
 * Renders a comment sheet with two stacked panels: a list of top-level comments and a reply
 * thread. Each panel is driven by state flows from CommentViewModel and slides in and out with
 * AnimatedVisibility. CharacterCommentScreen collects the page data and scroll indexes and keeps a
 * reply target for each panel. It passes these to CharacterCommentScreenScaffold, which stacks a
 * title bar, a CharacterCommentPage list and a CommentBottomBar input row. On Reply, the scaffold
 * focuses the input and the screen records the target; other taps go to the view model, and
 * sending passes the text and current target to sendComment before resetting the target.
 */
package com.elberio.core_app.character.comment

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.theme.CommentColor
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.UIConst
import com.elberio.baseui.common.BlankButton
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.LazyColumnWith2WayLoad
import com.elberio.baseui.common.AtaAutoHeightTextField
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_data.data.CommentItemData
import com.elberio.core_data.data.CommmentsOrder
import com.elberio.utils.AsyncImage
import com.elberio.utils.formatComposeString

/**
 * Shows one page of comments in a list that loads in both directions, using level-two rows for a
 * thread and level-one rows otherwise. The row whose id equals navCommentId is highlighted,
 * through showHighlight for level-two rows and isBackGroundShow for level-one rows; a null
 * navCommentId highlights nothing.
 */
@Composable
fun CharacterCommentPage(
    modifier: Modifier = Modifier,
    pageData: CommentPageData,
    isSubComment: Boolean,
    scrollIndex: Int?, // 滚动加载的item索引，没有为空
    navCommentId: Long?,
    loadPre: () -> Unit,
    loadNext: () -> Unit,
    headerItem: @Composable () -> Unit,
    onClickAction: (CommentItemData, CommentItemAction, String?) -> Unit,
) {
    val lazyState = androidx.compose.foundation.lazy.rememberLazyListState()
    // Author tags on level-one rows appear only while the list is sorted by Hot.
    val isHotOrder = pageData.sortType == CommmentsOrder.Hot

    LazyColumnWith2WayLoad(
        modifier = modifier,
        contentPadding = PaddingValues(top = 0.dp, bottom = 20.dp),
        headerItem = headerItem,
        items = pageData.items,
        listState = lazyState,
        hasPre = pageData.hasPre,
        hasNext = pageData.hasNext,
        onPre = loadPre,
        onNext = loadNext,
        isLoading = pageData.loadingPre,
        isLoadingNext = pageData.loadingNext,
        emptyText = stringResource(com.elberio.atares.R.string.x3)
    ) { _, item ->
        val highlight = navCommentId != null && navCommentId == item.id
        if (isSubComment) {
            CommentItemL2(
                itemData = item,
                onClickAction = onClickAction,
                leadingPadding = 54.dp,
                trailingPadding = 18.dp,
                showHighlight = highlight
            )
        } else {
            CommentItemL1(
                itemData = item,
                showAuthorTag = isHotOrder,
                isBackGroundShow = highlight,
                onClickAction = onClickAction
            )
        }
        // Every row, level one or two, is followed by a 9dp gap inside the same list item.
        Spacer(modifier = Modifier.height(9.dp))
    }
    // Runs again only when scrollIndex changes, so emitting the same index twice does not scroll a
    // second time; null and negative values leave the list where it is.
    LaunchedEffect(scrollIndex) {
        scrollIndex?.let {
            if (scrollIndex >= 0) {
                // The index is shifted by one before scrolling, so a scrollIndex of 0 scrolls to
                // list position 1 and a scrollIndex of 5 to position 6.
                lazyState.scrollToItem(scrollIndex + 1)
            }
        }
    }
}

/**
 * Hosts both panels in one composable: the level-one scaffold is declared first and the thread
 * scaffold second, so the thread draws on top while subPageStateFlow holds data.
 */
@Composable
fun CharacterCommentScreen(viewModel: CommentViewModel) {
    val context = LocalContext.current
    // Both values are collected as state, so each new page or scroll index recomposes the
    // level-one panel.
    val l1Data by viewModel.pageDataFlow.collectAsState()
    val l1Index by viewModel.scrollIndexFlow.collectAsState()
    val navCommentId = viewModel.navCommentId
    // nav is read directly, not collected as a flow; it decides whether the level-one panel can
    // appear and whether leaving the thread also closes the activity.
    val isL1Nav = viewModel.nav == CommentNav.Level1
    // Starts hidden so the panel animates in once data is ready; when nav is not Level1 nothing
    // sets it true, and the panel never appears.
    var l1Visible by remember { mutableStateOf(false) }
    // The level-1 list only shows when opened at level 1
    LaunchedEffect(l1Data) {
        if (isL1Nav) {
            // Shown once there are items, or once hasNext is false; an empty first page with
            // hasNext still true keeps the panel hidden, while an empty page with nothing more to
            // load shows it with the empty text.
            l1Visible = l1Data.items.isNotEmpty() || !l1Data.hasNext
        }
    }
    // Reply target for the level-one input; null means a new top-level comment, and sendMsg sets
    // it back to null after each send.
    var l1ReplyTarget by remember { mutableStateOf<CommentItemData?>(null) }

    CharacterCommentScreenScaffold(
        visible = l1Visible,
        pageData = l1Data,
        scrollIndex = l1Index,
        navCommentId = navCommentId,
        isSubComment = false,
        loadPre = {
            viewModel.loadPrevPage()
        },
        loadNext = {
            viewModel.loadNextPage()
        },
        onClickAction = { it, action, url ->
            when (action) {
                // Reply only retargets the input and logs an event; the scaffold has already
                // requested focus for the text field before this lambda runs.
                CommentItemAction.Reply -> {
                    l1ReplyTarget = it
                    viewModel.trackEvent("COMMENT_COMMENT", it, null)
                }

                else -> viewModel.handleAction(it, action, url, context)
            }
        },
        sendMsg = { msg, d ->
            viewModel.sendComment(context, msg, d)
            l1ReplyTarget = null
        },
        titleBar = {
            Row(
                Modifier
                    .fillMaxWidth()
                    .height(54.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Spacer(Modifier.width(14.dp))
                AsyncImage(
                    com.elberio.atares.R.drawable.W,
                    modifier = Modifier
                        .size(28.dp)
                        .noRippleClickable {
                            // Hiding the panel first starts its slide-out; closeActivity is then
                            // called with 300L.
                            l1Visible = false
                            viewModel.closeActivity(300L)
                        }
                )
                Spacer(modifier = Modifier.weight(1f))
                Text(
                    formatComposeString(
                        com.elberio.atares.R.string.n0,
                        arrayOf(l1Data.formatTotalCount())
                    ),
                    color = MaterialTheme.colorScheme.onSurface,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.weight(1f))
                // Menu visibility is remembered inside the title bar lambda and starts closed.
                var sortMenuVisible by remember { mutableStateOf(false) }
                // Arguments are, in order, the modifier, visibility, the anchor button built from
                // anchorModifier, the handler for a chosen order and the dismiss handler.
                SortPopupMenu(
                    Modifier,
                    sortMenuVisible,
                    { anchorModifier ->
                        FocusButton(
                            modifier = anchorModifier,
                            textSize = 12.sp,
                            text = stringResource(
                                if (l1Data.sortType == CommmentsOrder.Hot) {
                                    // The button label shows the current order. Picking an entry
                                    // hides the menu before applySortOrder.
                                    com.elberio.atares.R.string.B3
                                } else {
                                    com.elberio.atares.R.string.V3
                                }
                            ),
                            padding = PaddingValues(horizontal = 10.dp, vertical = 5.dp),
                            onClick = {
                                sortMenuVisible = true
                            },
                            cornerRadius = 8.dp
                        )
                    },
                    { order ->
                        sortMenuVisible = false
                        viewModel.applySortOrder(order)
                    },
                    {
                        // Dismissing without a pick only closes the menu and keeps the current
                        // order.
                        sortMenuVisible = false
                    }
                )
                Spacer(Modifier.width(14.dp))
            }
        },
        selected = l1ReplyTarget,
    )

    // subData is null while no thread is open; a non-null value both shows the thread panel and
    // supplies its title comment.
    val subData by viewModel.subPageStateFlow.collectAsState()
    val subIndex by viewModel.subScrollIndexFlow.collectAsState()
    val subVisible = subData != null
    // Keyed on the title comment, so opening a different thread resets the target to that thread's
    // root; replying to a row moves it, and each send moves it back to the root.
    var subReplyTarget by remember(subData?.titleItem) { mutableStateOf(subData?.titleItem) }
    CharacterCommentScreenScaffold(
        visible = subVisible,
        pageData = subData,
        scrollIndex = subIndex,
        navCommentId = navCommentId,
        isSubComment = true,
        loadPre = {
            viewModel.loadSubPrevPage()
        },
        loadNext = {
            viewModel.loadSubNextPage()
        },
        onClickAction = { it, action, url ->
            when (action) {
                CommentItemAction.Reply -> {
                    subReplyTarget = it
                    viewModel.trackEvent("COMMENT_COMMENT", it, null)
                }

                else -> viewModel.handleAction(it, action, url, context)
            }
        },
        sendMsg = { msg, data ->
            viewModel.sendComment(context, msg, data)
            subReplyTarget = subData?.titleItem
        },
        titleBar = {
            Column {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .height(54.dp)
                        .padding(horizontal = 14.dp)
                ) {
                    AsyncImage(
                        com.elberio.atares.R.drawable.d,
                        modifier = Modifier
                            .size(28.dp)
                            .noRippleClickable {
                                // Clearing sub state makes subData null, which hides this panel;
                                // when the screen was not opened at level one the activity is
                                // closed as well.
                                viewModel.clearSubState()
                                if (!isL1Nav) {
                                    viewModel.closeActivity(300L)
                                }
                            }
                            .align(Alignment.CenterStart)
                    )
                    // Falls back to an empty name when there is no title comment.
                    Text(
                        formatComposeString(
                            com.elberio.atares.R.string.p0,
                            arrayOf(subData?.titleItem?.userName ?: "")
                        ),
                        modifier = Modifier.align(Alignment.Center),
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 16.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        },
        body = {
            subData?.titleItem?.let {
                // The thread's root comment is drawn as the list header, above the replies; its
                // Reply action retargets the input the same way list rows do.
                CommentItemBase(it, 14.dp, 18.dp, false, false, false, 32.dp) { item, action, url ->
                    when (action) {
                        CommentItemAction.Reply -> {
                            subReplyTarget = item
                            viewModel.trackEvent("COMMENT_COMMENT", item, null)
                        }

                        else -> viewModel.handleAction(item, action, url, context)
                    }
                }
                Spacer(modifier = Modifier.height(14.dp))
            }
        },
        enterTransition = slideInHorizontally { it * 2 },
        exitTransition = slideOutHorizontally { it * 2 },
        selected = subReplyTarget,
    )
    // Enabled only while a thread is open, so system back closes the thread first; it repeats the
    // back icon's steps, including closing the activity when not opened at level one.
    BackHandler(subVisible) {
        viewModel.clearSubState()
        if (!isL1Nav) {
            viewModel.closeActivity(300L)
        }
    }
}

/**
 * Lays out one sliding panel: a surface with rounded top corners below the status bar, holding the
 * title bar, the list, a hairline divider and the input row, padded for the navigation bar and
 * keyboard. The default transitions slide vertically by twice the panel height.
 */
@Composable
fun CharacterCommentScreenScaffold(
    visible: Boolean,
    pageData: CommentPageData?,
    scrollIndex: Int?,
    navCommentId: Long?,
    isSubComment: Boolean,
    loadPre: () -> Unit,
    loadNext: () -> Unit,
    onClickAction: (CommentItemData, CommentItemAction, String?) -> Unit,
    sendMsg: (String, CommentItemData?) -> Unit,
    titleBar: @Composable () -> Unit,
    body: @Composable () -> Unit = {},
    enterTransition: EnterTransition = slideInVertically { it * 2 },
    exitTransition: ExitTransition = slideOutVertically { it * 2 },
    selected: CommentItemData?,
) {
    // One focus requester per scaffold links list Reply taps to this panel's text field.
    val focusRequester = remember { FocusRequester() }
    // visible drives the enter and exit animations; the panel's content leaves composition once
    // the exit slide finishes.
    AnimatedVisibility(
        visible = visible, enter = enterTransition,
        exit = exitTransition
    ) {
        Column(
            Modifier
                .fillMaxSize()
                .statusBarsPadding()
                .autoCloseKeyBoard()
                .padding(top = 10.dp)
                .background(
                    MaterialTheme.colorScheme.surface,
                    shape = RoundedCornerShape(
                        topStart = 20.dp,
                        topEnd = 20.dp,
                        bottomStart = 0.dp,
                        bottomEnd = 0.dp
                    )
                )
        ) {
            Column(
                Modifier
                    .fillMaxSize()
                    .navigationBarsPadding()
                    .imePadding()
            ) {
                titleBar()
                // With no page data only the title bar, divider and input row are drawn; the list
                // and its header body are skipped.
                if (pageData != null) {
                    CharacterCommentPage(
                        pageData = pageData,
                        scrollIndex = scrollIndex,
                        navCommentId = navCommentId,
                        isSubComment = isSubComment,
                        loadPre = loadPre,
                        loadNext = loadNext,
                        headerItem = body,
                        onClickAction = { item, action, url ->
                            when (action) {
                                // Focus is requested before the caller's handler runs, and only
                                // for Reply; every action, Reply included, is still forwarded.
                                CommentItemAction.Reply -> focusRequester.requestFocus()
                                else -> {}
                            }
                            onClickAction(item, action, url)
                        },
                        modifier = Modifier
                            .fillMaxWidth()
                            .weight(1f),
                    )
                }
                Divider(
                    color = CommentColor.separator,
                    thickness = Dp.Hairline
                )
                // selected is read when the send button is pressed, so a message goes to whichever
                // target is current at that moment.
                CommentBottomBar(
                    target = selected,
                    focusRequester = focusRequester
                ) {
                    sendMsg(it, selected)
                }
            }
        }
    }
}


/**
 * Text input row with a send button; it owns the draft text and reports it through sendMsg, while
 * the caller decides which comment it replies to.
 */
@Composable
fun CommentBottomBar(
    target: CommentItemData?,
    focusRequester: FocusRequester,
    sendMsg: (String) -> Unit
) {
    // The draft is remembered separately in each bar, and changing the target does not clear it.
    var msg by remember { mutableStateOf("") }
    Column(
        Modifier
            .fillMaxWidth()
            .background(MaterialTheme.colorScheme.surface)
    ) {
        Spacer(modifier = Modifier.height(10.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(18.dp))
            // The field grows between 40dp and 96dp tall and up to six lines.
            AtaAutoHeightTextField(
                modifier = Modifier
                    .weight(1f)
                    .focusRequester(focusRequester)
                    .heightIn(min = 40.dp, max = 96.dp),
                value = msg,
                maxLines = 6,
                enabled = true,
                placeholder = {
                    Text(
                        text = if (target == null) {
                            // Generic placeholder without a target; with one, the placeholder
                            // names the user being replied to.
                            stringResource(com.elberio.atares.R.string.m0)
                        } else {
                            formatComposeString(
                                com.elberio.atares.R.string.o0,
                                arrayOf(target.userName)
                            )
                        },
                        fontSize = 12.sp,
                        color = TextFieldColor.transparent,
                    )
                },
                onValueChange = {
                    if (it.length <= UIConst.maxCount) {
                        // An edit that would exceed UIConst.maxCount is dropped whole rather than
                        // truncated, so a paste that overflows leaves the old text in place.
                        msg = it
                    }
                },
            )
            Spacer(modifier = Modifier.width(10.dp))
            // Enabled for any non-empty draft, whitespace included; after sending, the draft is
            // cleared right away.
            BlankButton(
                text = stringResource(com.elberio.atares.R.string.X),
                onClick = {
                    sendMsg(msg)
                    msg = ""
                },
                cornerRadius = 8.dp,
                enabled = msg.isNotEmpty(),
                textSize = 12.sp,
                padding = PaddingValues(horizontal = 10.dp, vertical = 5.dp),
            )
            Spacer(modifier = Modifier.width(18.dp))
        }
        Spacer(modifier = Modifier.height(20.dp))
    }
}
