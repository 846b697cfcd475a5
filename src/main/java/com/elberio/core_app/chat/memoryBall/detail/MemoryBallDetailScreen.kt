/*
 * Renders the detail view of a memory ball: a header with the creator's avatar, name and date,
 * then a framed cover image with chat bubbles drawn over it, then an action bar.
 * MemoryBallDetailScreen collects the view model's flows and wraps MemoryBallDetailPage in a
 * Scaffold with back, share and more icons. It forwards every tap to the view model. Two local
 * flags control the more-actions popup and the report dialog. The report dialog opens only after
 * the popup's report action has closed the popup, and its result goes to reportMemoryBall.
 */
package com.elberio.core_app.chat.memoryBall.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.ChatColor
import com.elberio.atares.theme.MyScreenColor
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.UIConst
import com.elberio.baseui.base.AtaAlertDialog
import com.elberio.baseui.base.GradientBox
import com.elberio.baseui.base.formatDate
import com.elberio.baseui.common.BlankButton
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.character.comment.CommentReportDialog
import com.elberio.core_data.data.CharacterScope
import com.elberio.core_data.data.MemoryBallInfo
import com.elberio.utils.AppEnv
import com.elberio.utils.AsyncImage
import me.reezy.cosmo.router.ARouter

/**
 * Stateless layout: it reads only the given info and reports taps through the three callbacks, so
 * the caller owns all state changes.
 */
@Composable
fun MemoryBallDetailPage(
    modifier: Modifier,
    memoryBallInfo: MemoryBallInfo?,
    onEnter: () -> Unit,
    onClickLike: () -> Unit,
    onClickComment: () -> Unit,
) {
    // With no info the page emits nothing at all, not even an empty frame.
    memoryBallInfo ?: return
    // Read here so the screen width can cap the chat bubble width further down.
    val configuration = LocalConfiguration.current
    Column(
        modifier
    ) {
        Row(
            modifier =
                Modifier
                    .padding(horizontal = 14.dp, vertical = 11.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            AsyncImage(
                memoryBallInfo.creatorAvatar,
                null,
                Modifier.size(32.dp).clip(RoundedCornerShape(50)),
            )
            Spacer(Modifier.width(4.dp))
            Text(
                memoryBallInfo.creatorName,
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurface,
            )
            // A weighted spacer takes all free width, pushing the date against the right edge
            // whatever the name length.
            Spacer(Modifier.weight(1f))
            // ctime is in seconds
            Text(
                formatDate(memoryBallInfo.ctime*1000),
                fontSize = 12.sp,
                color = MaterialTheme.colorScheme.onSurface,
            )
        }
        // weight(1f) gives this box all height left over after the fixed-height header, spacers
        // and action bar, so the cover image shrinks or grows with the screen.
        Box(
            modifier =
                Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .padding(horizontal = 14.dp)
        ) {
            // Children of this Box draw in order: the image first, then the bottom gradient, then
            // the border overlay, and the bubbles last, so the text stays on top.
            AsyncImage(
                memoryBallInfo.avatar,
                null,
                Modifier.fillMaxSize().clip(RoundedCornerShape(14.dp)),
            )
            // Only the bottom corners are rounded, matching the 14dp corners of the image, so the
            // gradient does not poke out past them.
            GradientBox(
                Modifier
                    .align(Alignment.BottomCenter)
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(0.dp, 0.dp, 14.dp, 14.dp))
            )
            // An empty box whose only job is to paint the gradient border above the image rather
            // than under it.
            Box(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .border(
                            1.dp,
                            Brush.verticalGradient(
                                listOf(ChatColor.borderGradientStart, ChatColor.borderGradientEnd),
                            ),
                            RoundedCornerShape(14.dp),
                        )
            ) {}
            // Null entries are dropped; if the content list itself is null, only the framed image
            // is shown, with no message list.
            val contents = memoryBallInfo.content?.filterNotNull()
            if (contents != null) {
                // Bubbles never get wider than the screen minus the surrounding margins
                val maxBubbleWidth = configuration.screenWidthDp.dp - 88.dp
                // spacedBy with Alignment.Bottom keeps the bubbles stacked at the bottom of the
                // image when they are too few to fill its height.
                LazyColumn(
                    contentPadding = PaddingValues(horizontal = 7.dp, vertical = 8.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.Bottom),
                    modifier = Modifier.fillMaxSize(),
                ) {
                    // The index is ignored; items are keyed only by position in the filtered list.
                    itemsIndexed(contents) { _, content ->
                        val isUser = content.isUserMessage()

                        Row(
                            Modifier.fillMaxWidth(),
                        ) {
                            // User messages get a leading weighted spacer so they sit on the
                            // right, while other messages get the trailing spacer further down so
                            // they sit on the left.
                            if (isUser) Spacer(Modifier.weight(1f))
                            // The width cap is screen width minus 88dp, e.g. a 360dp wide screen
                            // allows bubbles up to 272dp; shorter text keeps the bubble narrower.
                            Box(
                                Modifier.widthIn(max = maxBubbleWidth)
                                    .background(
                                        if (isUser) {
                                            TextFieldColor.selfBubbleBg
                                        } else {
                                            TextFieldColor.otherBubbleBg
                                        },
                                        RoundedCornerShape(12.dp),
                                    ),
                                contentAlignment = Alignment.Center,
                            ) {
                                // A null message becomes a single space so the bubble still gets
                                // one line of height instead of collapsing to just its padding.
                                Text(
                                    text = content.content ?: " ",
                                    modifier = Modifier.padding(horizontal = 13.dp, vertical = 9.dp),
                                    color =
                                        if (isUser) {
                                            TextFieldColor.selfBubbleText
                                        } else {
                                            TextFieldColor.otherBubbleText
                                        },
                                    fontSize = 16.sp,
                                )
                            }
                            if (!isUser) Spacer(Modifier.weight(1f))
                        }
                    }
                }
            }
        }
        Spacer(Modifier.height(15.dp))
        Row(
            modifier = Modifier.fillMaxWidth().height(60.dp).padding(horizontal = 18.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Likes only show when the scope matches CharacterScope.PUBLICK's value. The label is
            // the localized "like" text at zero, otherwise the count in parentheses. Any count
            // above UIConst.maxCountShown is shown as that cap followed by "+". The icon switches
            // on haveLiked.
            if (memoryBallInfo.scope == CharacterScope.PUBLICK.value) {
                BlankButton(
                    Modifier.fillMaxHeight(),
                    contentColor = Color.White,
                    containerColor = BtnColor.blankBtnBg,
                    textSize = 12.sp,
                    text = if (memoryBallInfo.likes > 0L) if (memoryBallInfo.likes > UIConst.maxCountShown) "(" + UIConst.maxCountShown + "+)" else "(" + memoryBallInfo.likes + ")" else stringResource(R.string.like),
                    onClick = onClickLike,
                    icon = if (memoryBallInfo.haveLiked) R.drawable.ic_liked else R.drawable.ic_like,
                )
                Spacer(Modifier.width(22.dp))
            }
            // Same public-scope check as above, so a non-public ball shows neither the divider nor
            // the comment button and the enter button has the row to itself.
            if (memoryBallInfo.scope == CharacterScope.PUBLICK.value) {
                Box(
                    modifier =
                        Modifier.size(width = 1.dp, height = 15.dp)
                            .background(MyScreenColor.divider)
                ) {}

                Spacer(Modifier.width(22.dp))

                BlankButton(
                    Modifier.height(52.dp),
                    contentColor = Color.White,
                    containerColor = BtnColor.blankBtnBg,
                    textSize = 14.sp,
                    text = if (memoryBallInfo.commentCount > 0L) if (memoryBallInfo.commentCount > UIConst.maxCountShown) "(" + UIConst.maxCountShown + "+)" else "(" + memoryBallInfo.commentCount + ")" else stringResource(R.string.comment),
                    padding = PaddingValues(start = 13.dp, end = 13.dp),
                    onClick = onClickComment,
                    icon = R.drawable.ic_comment,
                )

                Spacer(Modifier.width(21.dp))
            }
            // weight(1f) lets the enter button take whatever row width the optional buttons leave.
            FocusButton(
                stringResource(R.string.memory_ball_enter),
                onClick = onEnter,
                modifier = Modifier.height(40.dp).weight(1f),
                cornerRadius = 12.dp,
                textSize = 14.sp,
            )
        }
        Spacer(Modifier.height(24.dp))
    }
}

/**
 * Stateful wrapper: it turns the view model's flows into Compose state, keeps the popup and report
 * flags locally, and routes every user action back to the view model.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MemoryBallDetailScreen(
    viewModel: MemoryBallDetailViewModel,
) {
    val context = LocalContext.current

    val memoryBallInfo by viewModel.memoryBallInfoFlow.collectAsState()
    // Nothing is composed until the info flow emits a non-null value, so the other flows and the
    // remembered flags below are only read once info exists.
    memoryBallInfo ?: return

    val characterName by viewModel.characterNameFlow.collectAsState()
    val dlcTitle by viewModel.dlcTitleFlow.collectAsState()
    val isMine by viewModel.isMineFlow.collectAsState()
    val avatar by viewModel.characterAvatarFlow.collectAsState()

    // True while the more-actions popup is open; set by the more icon and cleared by the popup's
    // dismiss and by each of its actions.
    var shown by remember {
        mutableStateOf(false)
    }

    Scaffold(
        topBar = {
            CenterAlignedTopAppBar(
                title = {},
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.White),
                modifier =
                    Modifier.padding(horizontal = 10.dp, vertical = 0.dp),
                navigationIcon = {
                    AsyncImage(
                        R.drawable.ic_back,
                        null,
                        Modifier.size(36.dp).noRippleClickable {
                            // Navigation back is delegated to the view model rather than handled
                            // in the composable.
                            viewModel.closeActivity()
                        },
                    )
                },
                actions = {
                    AsyncImage(
                        R.drawable.ic_share,
                        null,
                        Modifier.size(36.dp).noRippleClickable {
                            // memoryBallInfo is a delegated property, which Kotlin cannot
                            // smart-cast, so it is copied into a local before the null check.
                            val info = memoryBallInfo
                            if (info != null) {
                                // The character name sent to the share route prefers dlcTitle and
                                // falls back to characterName only when the title is empty.
                                ARouter.a(context, "ata://ata.fun/memoryShare")
                                    .g("cover_url", info.avatar)
                                    .d("cid", viewModel.characterId)
                                    .g("character_name", if (dlcTitle.isEmpty()) characterName else dlcTitle)
                                    .g("title", info.title)
                                    .d("memory_ball_id", info.id)
                                    .g("from", "memory_profile")
                                    .a()
                            }
                        },
                    )
                    Spacer(Modifier.width(4.dp))
                    AsyncImage(
                        R.drawable.ic_more,
                        null,
                        Modifier.size(36.dp).noRippleClickable {
                            // Opens the popup; the popup itself is composed further down, outside
                            // the Scaffold.
                            shown = true
                        },
                    )
                },
            )
        },
    ) { paddings ->
        MemoryBallDetailPage(
            modifier = Modifier.padding(paddings),
            memoryBallInfo = memoryBallInfo,
            onEnter = {
                viewModel.enterMemoryBall(context)
            },
            onClickLike = {
                viewModel.toggleLike(context)
            },
            onClickComment = {
                viewModel.openComments(context)
            },
        )
    }

    // Opened only from the popup's report action, after that action has already closed the popup,
    // so the two dialogs never show together.
    var isReportDialogShown by remember {
        mutableStateOf(false)
    }

    // Same local copy as in the share handler, since the delegated state cannot be smart-cast for
    // the non-null info fields used below.
    val info = memoryBallInfo
    if (info != null) {
        // Pin appears only when isMine, delete only for the creator, hide only when isMine, and
        // report only for items created by someone else. Every action closes the popup before acting.
        MemoryBallDeatilMoreDialog(
            shown,
            { shown = false },
            avatar,
            characterName,
            isMine,
            info.isTop,
            {
                shown = false
                viewModel.togglePinTop()
            },
            info.isCreatedByMe(),
            {
                shown = false
                viewModel.confirmDelete(context)
            },
            isMine,
            {
                shown = false
                viewModel.confirmHide(context)
            },
            !info.isCreatedByMe(),
            {
                shown = false
                isReportDialogShown = true
            },
        )
    }

    // What this dialog shows, and whether it shows at all, is decided entirely by the view model
    // through alertDialogFlow.
    val alertDialogData by viewModel.alertDialogFlow.collectAsState()
    AtaAlertDialog(alertDialogData)

    if (isReportDialogShown) {
        // The first lambda only clears the flag; the second passes the value the dialog returns on
        // to reportMemoryBall.
        CommentReportDialog({
            isReportDialogShown = false
        }) {
            viewModel.reportMemoryBall(context, it)
        }
    }
}

/**
 * True only when creatorId exactly equals the current user's uid from AppEnv; it decides whether
 * the popup offers delete or report.
 */
fun MemoryBallInfo.isCreatedByMe(): Boolean {
    return creatorId == AppEnv.userInfo.uid
}
