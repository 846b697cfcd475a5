/*
 * Three Compose screens show notification sub-lists for comments, likes and new content, all
 * driven by the uiFlow of a NotifySubViewModel. Each screen builds a Scaffold with the same white
 * top bar and back icon, then hands its messages to NotifySubScreenContent, which draws the shared
 * lazy list and asks for more pages near the end. Each screen picks which row composable draws a
 * message from the message's noticeType and, on the new content screen, noticeType2. The comment
 * screen also holds local reply state: tapping a row's comment action stores the target and opens
 * CommentBottomBar, whose text is sent through viewModel.sendMsg and which closes only when the
 * send succeeds.
 */
package com.elberio.core_app.notify

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.norvonor.httplib.im.ImSysMsg
import com.norvonor.httplib.im.NoticeType
import com.norvonor.httplib.im.NoticeType2
import com.norvonor.httplib.im.resolveTime
import com.elberio.atares.R
import com.elberio.atares.theme.CommentColor
import com.elberio.baseui.common.EmptyContent
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.character.comment.CommentBottomBar
import com.elberio.core_data.data.CommentItemData
import com.elberio.utils.AsyncImage
import com.elberio.utils.log.EasyLog
import kotlinx.coroutines.delay

/**
 * Lists comment notifications; each row can be liked, opened, have its avatar opened, or be
 * replied to through a bottom bar that lives only in this composable's remembered state.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotifyCommentScreen(
    viewModel: NotifySubViewModel,
) {
    val context = LocalContext.current
    // Reading state.value inside the Scaffold slots makes only those slots recompose when the view
    // model emits new NotifyUIData.
    val state = viewModel.uiFlow.collectAsState()
    // Decides whether the reply bar is in composition at all; it uses remember rather than
    // rememberSaveable, so it resets to closed when the activity is recreated.
    var isCommentMenuExpanded by remember { mutableStateOf(false) }
    val controller = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    // The message being replied to, passed to the bar as its target and to sendMsg as replyItem;
    // it is cleared only after a successful send.
    var selectedItem by remember { mutableStateOf<CommentItemData?>(null) }

    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .imePadding()
            .autoCloseKeyBoard()
            .noRippleClickable {
                // A tap anywhere on the scaffold closes the reply bar but keeps selectedItem,
                // which the next row tap overwrites anyway.
                isCommentMenuExpanded = false
            },
        topBar = {
            TopAppBar(
                title = { NotifyTopAppBar(title="评论") },
                modifier = Modifier.background(Color.White),
                navigationIcon = {
                    AsyncImage(
                        R.drawable.d,
                        null,
                        Modifier
                            .size(36.dp)
                            .noRippleClickable { viewModel.closeActivity() },
                    )
                },
                colors = TopAppBarDefaults
                    .topAppBarColors(containerColor = Color.White)
            )
        },
        bottomBar = {
            if (isCommentMenuExpanded) {
                // sendMsg reads selectedItem when the user sends, so it always replies to the row
                // last tapped, not to the one that first opened the bar.
                CommentBottomBar(
                    target = selectedItem,
                    focusRequester = focusRequester,
                    sendMsg = { inputText ->
                        viewModel.sendMsg(
                            context = context,
                            comment = inputText,
                            replyItem = selectedItem,
                            onFinish = { success ->
                                if (success) {
                                    // On a failed send nothing changes here, so the bar stays open
                                    // with the same target and the user can try again.
                                    isCommentMenuExpanded = false
                                    selectedItem = null
                                }
                            })
                    },
                )

                // With Unit as the key this runs each time the bar enters composition, not on
                // every recomposition; the 100 ms wait lets the bar's first frame be laid out
                // before focus is requested.
                LaunchedEffect(Unit) {
                    delay(100L)
                    focusRequester.requestFocus()
                }
            }
        },
        content = {
            if (!state.value.loading && state.value.systemMsgs.isEmpty()) {
                // The placeholder appears only once loading has finished with no messages; while
                // the first page loads, the empty list is drawn instead.
                EmptyContent(text = stringResource(R.string.Z3))
            } else {
                // onComment turns the message into a CommentItemData, mapping each null field to
                // 0L or an empty string and taking id from msg.resolveTime(), then hides the soft
                // keyboard before the bar takes focus.
                NotifySubScreenContent(
                    paddingValues = it,
                    uiData = state.value,
                    itemView = { msg ->
                        NotifyCommentItem(
                            msg = msg,
                            onZan = { viewModel.onZan(msg) },
                            onComment = {
                                isCommentMenuExpanded = true

                                val item = CommentItemData(
                                    cfid = msg.cmid ?: 0L,
                                    cid = msg.cid ?: 0L,
                                    content = msg.content ?: "",
                                    ctime = msg.ctime ?: 0L,
                                    id = msg.resolveTime() ?: 0L,
                                    userName = msg.username ?: "",
                                    uid = msg.uid ?: 0L,
                                )
                                selectedItem = item
                                controller?.hide()
                            },
                            onClickItem = { viewModel.onClickItem(context, msg) },
                            onClickAvatar = { viewModel.onClickAvatar(context, msg) },
                        )
                    },
                    onLoadMore = { viewModel.refresh() })
            }
        })
}

/**
 * Lists like notifications; rows are open-only, so there is no reply bar and no keyboard handling
 * on this screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotifyZanScreen(
    viewModel: NotifySubViewModel
) {
    val context = LocalContext.current
    val state = viewModel.uiFlow.collectAsState()

    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background),
        topBar = {
            TopAppBar(
                title = { NotifyTopAppBar(title = stringResource(R.string.a5)) },
                modifier = Modifier.background(Color.White),
                navigationIcon = {
                    AsyncImage(
                        R.drawable.d,
                        null,
                        Modifier
                            .size(36.dp)
                            .noRippleClickable { viewModel.closeActivity() },
                    )
                },
                colors = TopAppBarDefaults
                    .topAppBarColors(containerColor = Color.White)
            )
        },
        content = {
            if (!state.value.loading && state.value.systemMsgs.isEmpty()) {
                EmptyContent(text = stringResource(R.string.b4))
            } else {
                NotifySubScreenContent(
                    paddingValues = it,
                    uiData = state.value,
                    itemView = { msg ->
                        when (msg.noticeType) {
                            // Character and DLC notices share one like row, and MemoryBall has its
                            // own. Any other noticeType draws nothing, but NotifySubScreenContent
                            // still adds a divider and a 16 dp spacer for it.
                            NoticeType.Character.value, NoticeType.DLC.value ->
                                NotifyZanItem(
                                    msg = msg,
                                ) { viewModel.onClickItem(context, msg) }

                            NoticeType.MemoryBall.value ->
                                NotifyZanMemoryBallItem(
                                    msg = msg,
                                ) { viewModel.onClickItem(context, msg) }

                            else -> {}
                        }
                    },
                    onLoadMore = { viewModel.refresh() })
            }
        },
    )
}

/**
 * Lists new content notices of several kinds, choosing a row by noticeType first and then by
 * noticeType2. It also holds the same reply bar state and bottom bar as the comment screen.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun NotifyNewContentScreen(
    viewModel: NotifySubViewModel
) {
    val context = LocalContext.current
    val state = viewModel.uiFlow.collectAsState()
    var isCommentMenuExpanded by remember { mutableStateOf(false) }
    val controller = LocalSoftwareKeyboardController.current
    val focusRequester = remember { FocusRequester() }
    var selectedItem by remember { mutableStateOf<CommentItemData?>(null) }

    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background),
        topBar = {
            TopAppBar(
                title = { NotifyTopAppBar(title = "新内容放出") },
                modifier = Modifier.background(Color.White),
                navigationIcon = {
                    AsyncImage(
                        R.drawable.d,
                        null,
                        Modifier
                            .size(36.dp)
                            .noRippleClickable { viewModel.closeActivity() },
                    )
                },
                colors = TopAppBarDefaults
                    .topAppBarColors(containerColor = Color.White)
            )
        },
        bottomBar = {
            if (isCommentMenuExpanded) {
                CommentBottomBar(
                    target = selectedItem,
                    focusRequester = focusRequester,
                    sendMsg = { inputText ->
                        viewModel.sendMsg(
                            context = context,
                            comment = inputText,
                            replyItem = selectedItem,
                            onFinish = { success ->
                                if (success) {
                                    isCommentMenuExpanded = false
                                    selectedItem = null
                                }
                            })
                    },
                )

                LaunchedEffect(Unit) {
                    delay(100L)
                    focusRequester.requestFocus()
                }
            }
        },
        content = {
            EasyLog.log(" NotifyNewContentScreen=${state.value}")
            if (!state.value.loading && state.value.systemMsgs.isEmpty()) {
                // Unlike the other two screens, the placeholder here is shown with EmptyContent's
                // default text.
                EmptyContent()
            } else {
                NotifySubScreenContent(
                    paddingValues = it,
                    uiData = state.value,
                    itemView = { msg ->
                        when (msg.noticeType) {
                            NoticeType.Character.value, NoticeType.DLC.value -> {
                                // For Character or DLC notices the second type picks the row: for
                                // example, noticeType Character with noticeType2 Like draws the
                                // same NotifyZanItem as the like screen, and an unknown
                                // noticeType2 draws nothing.
                                when (msg.noticeType2) {
                                    NoticeType2.Comment.value -> {
                                        NotifyNewContentCommentItem(msg = msg,
                                            onClickItem = { viewModel.onClickItem(context, msg) },
                                            onClickAvatar = { viewModel.onClickAvatar(context, msg) })
                                    }

                                    NoticeType2.Like.value -> {
                                        NotifyZanItem(msg = msg,
                                            onClickItem = { viewModel.onClickItem(context, msg) })
                                    }

                                    NoticeType2.Create.value -> {
                                        NotifyDlcItem(msg = msg,
                                            onClickItem = { viewModel.onClickItem(context, msg) })
                                    }

                                    else -> {}
                                }
                            }

                            // MemoryBall notices get one row whatever their noticeType2 is.
                            NoticeType.MemoryBall.value -> {
                                NotifyNewContentMemoryBallItem(msg = msg,
                                    onClickItem = { viewModel.onClickItem(context, msg) })
                            }

                            else -> {}
                        }
                    },
                    onLoadMore = { viewModel.refresh() })
            }
        },
    )

}

/**
 * Draws each message through the caller's itemView, followed by a hairline divider and a 16 dp
 * gap, and triggers onLoadMore from the last row.
 */
@Composable
internal fun NotifySubScreenContent(
    paddingValues: PaddingValues,
    uiData: NotifyUIData,
    itemView: @Composable (msg: ImSysMsg) -> Unit,
    onLoadMore: () -> Unit,
) {
    val data = uiData.systemMsgs
    // The Scaffold's inner padding is applied to the list so the first and last rows are not
    // hidden under the top or bottom bar.
    LazyColumn(modifier = Modifier.padding(paddingValues)) {
        // No item key is given, so rows are identified by position, and a row's remembered state
        // follows its index if the list changes above it.
        itemsIndexed(data) { index, item ->
            Column {
                itemView.invoke(item)

                HorizontalDivider(color = CommentColor.separator, thickness = Dp.Hairline)
                Spacer(modifier = Modifier.height(16.dp))

                // Ask for the next page once the last items are shown
                LaunchedEffect(data.size) {
                    // Only the last row passes this test: with 20 messages, index 19 gives 1 < 2
                    // and loads, while index 18 gives 2 and does not. The effect is keyed on
                    // data.size, so when a page is appended it reruns for rows still on screen,
                    // and for example the old last row at index 19 of 40 then gives 21 and stays
                    // quiet. If a load adds nothing, the size does not change, and the last row
                    // asks again only after it leaves the screen and is composed again.
                    if (data.size - index < 2) onLoadMore()
                }
            }
        }
    }
}

/** The sub screens' title, in the 15 sp onSurface style of NotifyComposables. */
@Composable
fun NotifyTopAppBar(title: String) {
    Text(title, fontSize = 15.sp, color = MaterialTheme.colorScheme.onSurface)
}
