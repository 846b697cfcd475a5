/*
 * Renders a chat screen with a character in Jetpack Compose, plus an expandable intro card and a
 * suggested-reply card. ChatScreen first shows a DLC animation when one is pending and returns
 * early; otherwise it collects the view model's flows into Compose state and builds a Scaffold.
 * The Scaffold has a top bar, a bottom bar that switches between memory-ball selection and text
 * input, and the chat content. Several MutableState holders are created here and passed to
 * ChatTopBarContent and ChatScreenContent, so those composables share them with this screen.
 * Overlay animations, the more-options menu and the dialogs are composed after the Scaffold, so
 * they draw on top of it.
 */
package com.elberio.core_app.chat

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.norvonor.httplib.im.ImMsgData
import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.CharacterInfoTitle
import com.elberio.atares.theme.ChatColor
import com.elberio.baseui.base.AtaAlertDialog
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.baseui.base.LoadingDialog
import com.elberio.baseui.base.ShareDialog
import com.elberio.baseui.common.LottieRawAnimation
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.character.info.DlcAnimateScreen
import com.elberio.core_app.character.info.DlcAnimateViewModel
import com.elberio.utils.AtaAsyncImage
import com.elberio.utils.AsyncImage
import com.elberio.utils.formatStringResource
import com.elberio.utils.log.EasyLog
import com.elberio.core_data.setting.AtaSetting
import kotlin.math.roundToInt
import kotlinx.coroutines.delay
import unnamed.verticalScrollbar

/**
 * Horizontal inset of each suggestion item inside the suggestion card.
 */
private val SUGGESTION_REPLY_HORIZONTAL_PADDING = 10.dp

/**
 * Vertical gap between children of the suggestion card; the top and bottom spacers use twice this
 * value.
 */
private val SUGGESTION_REPLY_VERTICAL_PADDING = 5.dp

/**
 * Shows a character intro card with a 44dp avatar at the top centre. The card column starts 22dp
 * down, so the avatar overlaps its upper half. The avatar is composed last in the Box, so it draws
 * over the card. The background image is sized from a measurement of the intro text, and an arrow
 * toggles between two lines and the full text.
 */
@Composable
fun CharacterInfoCard(
    avatar: String,
    data: ImMsgData,
    onClickAvatar: () -> Unit,
) {
    // The same flag drives maxLines both in the measurement and in the displayed Text, so the
    // computed background height matches what is drawn.
    var needExpand by remember {
        mutableStateOf(false)
    }
    Box(
        modifier = Modifier.noRippleClickable {
            onClickAvatar.invoke()
        },
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Spacer(modifier = Modifier.height(22.dp))
            BoxWithConstraints(
                modifier = Modifier
                    .background(
                        color = CharacterColor.infoCardBackground,
                        shape = RoundedCornerShape(15.dp)
                    ),
                contentAlignment = Alignment.TopCenter
            ) {
                // Falls back to an empty intro when either charCardInfo or oneInfo is null.
                val intro = data.charCardInfo?.oneInfo.orEmpty()
                val introStyle = TextStyle(color = ChatColor.cardIntroText, fontSize = 14.sp)
                val textMeasurer = rememberTextMeasurer()
                val density = LocalDensity.current
                val horizontalPadding = 14.dp
                // Subtracts the same 14dp side padding that the inner Column applies, so the
                // measured width matches the rendered width. For example, maxWidth 300dp leaves
                // 272dp, which is 544px at density 2.
                val maxTextWidth = with(density) { (maxWidth - horizontalPadding * 2).toPx() }.roundToInt()
                // Measure the intro up front to size the card background and decide on the expand arrow
                val layoutResult = textMeasurer.measure(
                    text = intro,
                    style = introStyle,
                    overflow = TextOverflow.Clip,
                    maxLines = if (needExpand) Int.MAX_VALUE else 2,
                    constraints = Constraints(maxWidth = maxTextWidth)
                )
                // When collapsed, overflow past two lines sets hasVisualOverflow. When expanded,
                // lineCount > 2 keeps the arrow visible so the text can be collapsed again. Text
                // that fits in two lines never gets an arrow.
                val showExpandIcon = layoutResult.hasVisualOverflow || layoutResult.lineCount > 2
                // Bottom of the last laid-out line, converted from px to dp. This is the height
                // the measured text occupies.
                val lastLineBottom = with(LocalDensity.current) {
                    layoutResult.getLineBottom(layoutResult.lineCount - 1).toDp()
                }
                // Adds a fixed 56dp allowance to the text height, then 18dp when the arrow row is
                // shown or 3dp when it is not. With text ending at 40dp, this gives 114dp with the
                // arrow and 99dp without it.
                val contentBottom = lastLineBottom + 51.dp + 5.dp +
                    (if (showExpandIcon) 3.dp + 12.dp + 3.dp else 3.dp)
                EasyLog.debug(
                    "contentBottom = $contentBottom, linebottom=${layoutResult.getLineBottom(layoutResult.lineCount - 1).dp}" +
                        ", top=${layoutResult.getLineTop(0)}, lineCount=${layoutResult.lineCount}"
                )
                // The background is drawn before the Column, so it sits behind the text.
                // FillBounds stretches it to the computed height, because it cannot size itself
                // from its siblings.
                Image(
                    painter = painterResource(R.drawable.bg_character_info_card),
                    contentDescription = "",
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(contentBottom)
                        .padding(start = 5.dp, top = 2.dp, end = 5.dp, bottom = 5.dp),
                    alignment = Alignment.TopCenter,
                    contentScale = ContentScale.FillBounds
                )
                Column(
                    modifier = Modifier.padding(horizontal = horizontalPadding),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // The 22dp outer offset plus this 26dp spacer places the title 48dp from the
                    // top, just below the 44dp avatar.
                    Spacer(modifier = Modifier.height(26.dp))
                    Row(
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        AsyncImage(R.drawable.ic_character_info_title)
                        Spacer(modifier = Modifier.width(5.dp))
                        Text(
                            text = data.charCardInfo?.chtitle.orEmpty(),
                            color = CharacterInfoTitle,
                            fontSize = 14.sp
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                        AsyncImage(R.drawable.ic_character_info_title)
                    }
                    Spacer(modifier = Modifier.height(5.dp))
                    // maxLines mirrors the value used in the measurement above. Ellipsis only
                    // changes how the clipped second line ends.
                    Text(
                        text = intro,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = if (needExpand) Int.MAX_VALUE else 2,
                        style = introStyle
                    )
                    if (showExpandIcon) {
                        Spacer(modifier = Modifier.height(3.dp))
                        // The arrow is rotated 180° while collapsed and unrotated while expanded.
                        // Tapping it flips needExpand, which triggers a remeasure and resizes the
                        // background.
                        AsyncImage(
                            R.drawable.ic_character_info_arrow,
                            modifier = Modifier
                                .size(12.dp)
                                .noRippleClickable { needExpand = !needExpand }
                                .then(if (needExpand) Modifier else Modifier.rotate(180f))
                        )
                    }
                    Spacer(modifier = Modifier.height(8.dp))
                }
            }
        }
        // Tapping anywhere in the outer Box, the avatar included, calls onClickAvatar.
        AtaAsyncImage(data = avatar, placeholder = null, error = R.drawable.ic_default_avatar, modifier = Modifier.size(44.dp))
    }
}

/**
 * By default, back closes the activity through the view model; the BackHandler below also hides
 * the content first.
 */
@Composable
fun ChatScreen(
    modifier: Modifier = Modifier,
    viewModel: ChatViewModel,
    onBackPress: () -> Unit = { viewModel.closeActivity() }
) {
    val dlcInfo by viewModel.dlcInfoFlow.collectAsState()
    EasyLog.debug("ChatScreen dlcInfo?.sessionUsed=${dlcInfo?.sessionUsed}, dlcInfo=${dlcInfo}")
    val dlc = dlcInfo
    // A null sessionUsed counts as unused, just like false. In that case the DLC animation
    // replaces the whole chat, and the early return means none of the state below is created.
    // initDlcInfo runs again on every recomposition of this branch; onAniPlayFinish is called when
    // the animation ends.
    if (dlc != null && dlc.sessionUsed != true) {
        DlcAnimateScreen(onBackPress, hiltViewModel<DlcAnimateViewModel>().apply {
            initDlcInfo(dlc) {
                viewModel.onAniPlayFinish()
            }
        })
        return
    }
    val loading by viewModel.loadingFlow.collectAsState()
    // The loading dialog is layered over the chat, which is still composed underneath.
    if (loading) {
        LoadingDialog()
    }
    val context = LocalContext.current
    // Waiting for the character's reply, and a rollback still being processed.
    val isReplyingState = viewModel.suggestVisibleFlow.collectAsState()
    val isReplying by isReplyingState
    val pendingReply by viewModel.goBackPendingFlow.collectAsState()
    val showSuggestHint by viewModel.showSuggestHintFlow.collectAsState()
    val characterNameState = viewModel.titleFlow.collectAsState()
    val characterName by characterNameState
    val characterAvatarState = viewModel.avatarFlow.collectAsState()
    val characterAvatar by characterAvatarState
    val backgroundImage = viewModel.videoFlow.collectAsState()
    // Set by the bottom bar's more action; cleared when the menu is dismissed or its avatar entry
    // is tapped.
    var showMorePopup by remember {
        mutableStateOf(false)
    }
    var showMemoryBallGuide by remember {
        mutableStateOf(false)
    }
    val showRestartAnim by viewModel.resettingFlow.collectAsState()
    // Reads the same flow as pendingReply. Here it drives the blur and the processing overlay.
    val showProcessingAnim by viewModel.goBackPendingFlow.collectAsState()
    // Kept as a holder, not only a delegate, because the holder itself is passed to
    // ChatScreenContent.
    val alertStateHolder = remember {
        mutableStateOf(AtaAlertDialogData())
    }
    var alertState by alertStateHolder
    val keyboardController = LocalSoftwareKeyboardController.current
    // Starts false, becomes true 100 ms after first composition, and is set back to false when
    // back is pressed, just before onBackPress. The holder is shared with the top bar and the
    // content.
    val contentVisibleState = remember {
        mutableStateOf(false)
    }
    var contentVisible by contentVisibleState
    // A message's menu is open: the other rows are dimmed and back closes it.
    val menuShownState = remember {
        mutableStateOf(false)
    }
    val inputFocus = remember {
        FocusRequester()
    }
    // Keyed on Unit, so the delay runs once when the screen enters composition, not on each
    // recomposition.
    LaunchedEffect(Unit) {
        delay(100)
        contentVisible = true
    }
    // Intercepts the system back gesture, so the default back behaviour does not run.
    BackHandler {
        contentVisible = false
        onBackPress()
    }
    val density = LocalDensity.current
    // Keyboard inset in pixels; a value above zero means the keyboard is showing. It is read later
    // by the SayMoreDialog callback.
    val imeBottom = WindowInsets.ime.getBottom(density)
    val memoryBallInfoState = viewModel.memoryBallInfoFlow.collectAsState()
    val memoryBallInfo by memoryBallInfoState
    // derivedStateOf lets readers recompose only when a mid value changes, not on every
    // memory-ball update.
    val beginMid = remember { derivedStateOf { memoryBallInfoState.value.beginItem?.mid } }
    val endMid = remember { derivedStateOf { memoryBallInfoState.value.endItem?.mid } }
    // With a single share target there is no picker to show.
    val canShareDirectly = viewModel.shareItems.size == 1
    // These two offsets are the endpoints of the dashed line drawn below. The holders go to
    // ChatScreenContent, and the draw block only reads them.
    val anchorOffsetState = remember {
        mutableStateOf(Offset.Zero)
    }
    val anchorOffset by anchorOffsetState
    val targetOffsetState = remember {
        mutableStateOf(Offset.Zero)
    }
    val targetOffset by targetOffsetState
    val spacingState = remember {
        mutableStateOf(0.dp)
    }
    // This dialog is driven by the view model and is separate from the local confirmation dialog
    // composed near the end.
    AtaAlertDialog(viewModel.alertDialogFlow.collectAsState().value)
    var screenModifier = modifier
        .background(Color.Transparent)
        .autoCloseKeyBoard()
        .statusBarsPadding()
        .imePadding()
    // Blurs the whole Scaffold while the confirmation dialog or either overlay is shown. The
    // overlays are composed outside this modifier, so they stay sharp.
    if (alertState.show || showRestartAnim || showProcessingAnim) {
        screenModifier = screenModifier.blur(6.dp)
    }
    // Dashed line from the memory ball anchor to the current drag target
    val contentModifier = screenModifier.drawWithContent {
        drawContent()
        if (memoryBallInfo.isSelectionReady()) {
            drawLine(
                ChatColor.memoryDashLine,
                anchorOffset,
                targetOffset,
                strokeWidth = 1.dp.toPx(),
                pathEffect = PathEffect.dashPathEffect(listOf(15f, 10f).toFloatArray())
            )
        }
    }
    Scaffold(
        modifier = contentModifier,
        topBar = {
            ChatTopBarContent(
                characterNameState,
                dlcInfo,
                memoryBallInfoState,
                viewModel,
                onBackPress,
                keyboardController,
                menuShownState,
                contentVisibleState,
                viewModel.memoryEnabledFlow.collectAsState(),
                context
            ).renderTopBar()
        },
        bottomBar = {
            if (memoryBallInfo.isSelectState()) {
                MemoryBallBottom(
                    state = memoryBallInfo.state,
                    count = memoryBallInfo.selectCount,
                    onConfirm = { viewModel.onMemoryBallSelectDone(context) },
                    onReSelect = { viewModel.beginMemorySelect() }
                )
            } else {
                // True only when the character is not replying and no rollback is pending. It is
                // combined with the voice flag into a single argument.
                val inputEnabled = !isReplying && !pendingReply
                val isVoiceInput by viewModel.voiceEnabledFlow.collectAsState()
                ChatBottomBar(
                    Modifier.drawWithContent {
                        drawContent()
                    },
                    inputFocus,
                    viewModel,
                    inputEnabled && isVoiceInput,
                    showSuggestHint,
                    AtaSetting.isEnterToSendMsg()
                ) {
                    // Hides the keyboard before opening the more-options menu.
                    keyboardController?.hide()
                    showMorePopup = true
                }
            }
        }
    ) { paddingValues ->
        ChatScreenContent(
            model = viewModel,
            wating = isReplyingState,
            shareVisible = menuShownState,
            avatarState = characterAvatarState,
            videoState = backgroundImage,
            initialState = imeBottom,
            memoryBallState = memoryBallInfoState,
            alertState = contentVisibleState,
            offsetState = beginMid,
            spacingState = endMid,
            anchorState = viewModel.asrCounterFlow.collectAsState(),
            dpState = viewModel.asrTextFlow.collectAsState(),
            loadingState = alertStateHolder,
            context = context,
            popupState = anchorOffsetState,
            expandedState = spacingState,
            density = density,
            flagState = targetOffsetState
        )(paddingValues)
    }
    // Draws a 50% onSurface scrim with the processing animation over the whole screen.
    if (showProcessingAnim) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f))
        ) {
            LottieRawAnimation(Modifier.fillMaxSize(), R.raw.anim_chat_processing)
        }
    }
    // Can show at the same time as the processing overlay; being composed later, it draws above
    // it.
    if (showRestartAnim) {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(MaterialTheme.colorScheme.onSurface.copy(alpha = 0.5f))
        ) {
            LottieRawAnimation(Modifier.fillMaxSize(), R.raw.anim_chat_restart)
        }
    }
    // Formatted on every recomposition, so the confirmation text uses the current character name
    // when the menu's reset action runs.
    val restartConfirmText = formatStringResource(context, R.string.chat_restart_confirm, characterName)
    var shareDialogVisible by remember {
        mutableStateOf(false)
    }
    // Shown while showMorePopup is true. Share opens the picker only when more than one target
    // exists, and each action also sends its own tracking event.
    ChatMenu(
        showMorePopup,
        { showMorePopup = false },
        { viewModel.trackConvoSetting("cancel") },
        characterAvatar,
        characterName,
        viewModel.isAutoPlay(),
        { viewModel.setAutoPlay(it) },
        onClickAvatar = {
            showMorePopup = false
            viewModel.onClickAvatar(context, ClickAvatarFrom.MoreDialog)
        },
        onShare = {
            if (canShareDirectly) {
                viewModel.onClickShare(context as Activity, viewModel.shareItems.first())
            } else {
                shareDialogVisible = true
            }
            viewModel.trackConvoSetting("share")
        },
        onCreateMemoryBall = {
            showMemoryBallGuide = true
            viewModel.onCreateMemoryBall(context, null)
        },
        onGoBack = { viewModel.onRetro() },
        onMemoryBallFeed = { viewModel.openMemoryFeed(context) },
        onComment = { viewModel.openComment(context) },
        onReset = {
            alertState = AtaAlertDialogData(
                show = true,
                text = restartConfirmText,
                onClickOk = {
                    viewModel.onReset()
                    alertState = AtaAlertDialogData()
                },
                onClickCancel = { alertState = AtaAlertDialogData() }
            )
            viewModel.trackConvoSetting("restart")
        }
    )
    // Bound to alertState. Both buttons reset it to a default AtaAlertDialogData, which also
    // removes the blur applied above.
    AtaAlertDialog(alertState, R.raw.anim_chat_alert, 40.dp, Color.White)
    // Choosing a target shares it and closes the picker; dismissing only closes it.
    if (shareDialogVisible) {
        ShareDialog(viewModel.shareItems, {
            viewModel.onClickShare(context as Activity, it)
            shareDialogVisible = false
        }, {
            shareDialogVisible = false
        })
    }
    // The prompt comes from the view model. Confirming passes the text and flag to reSay, and the
    // third callback forwards events to trackEvent.
    SayMoreDialog(viewModel.sayMorePromptFlow.collectAsState().value, { text, flag ->
        viewModel.reSay(text, flag)
        // Give the focus back to the input while the keyboard is showing
        if (imeBottom > 0) {
            inputFocus.requestFocus()
        }
    }, {
        viewModel.trackEvent(it)
    })
}

/**
 * Lists each non-null, non-empty suggestion as a tappable item that calls onClick with that text.
 * With spacedBy 5dp, the 10dp spacers put 15dp between each card edge and its nearest item. A null
 * or all-empty list still renders an empty card 25dp tall.
 */
@Composable
fun SuggestReplyCard(data: ImMsgData, onClick: (choice: String) -> Unit) {
    val shape = RoundedCornerShape(12.dp)
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .border(width = 0.5.dp, color = ChatColor.suggestReplyBorder, shape = shape)
            .background(color = ChatColor.suggestReplyBackground, shape = shape),
        verticalArrangement = Arrangement.spacedBy(
            SUGGESTION_REPLY_VERTICAL_PADDING
        )
    ) {
        Spacer(modifier = Modifier.height(SUGGESTION_REPLY_VERTICAL_PADDING * 2))
        data.suggestReply?.filterNot { it.isNullOrEmpty() }?.forEach { text ->
            if (text == null) return@forEach
            // The clickable modifier comes before the padding, so the tap area includes the 10dp
            // side insets.
            SuggestReplyCardItem(modifier = Modifier.clickable { onClick.invoke(text) }, data = text)
        }
        Spacer(modifier = Modifier.height(SUGGESTION_REPLY_VERTICAL_PADDING * 2))
    }
}

/**
 * Shows one suggestion in a rounded box, with text that scrolls once it passes the height cap.
 */
@Composable
fun SuggestReplyCardItem(modifier: Modifier, data: String) {
    Box(
        modifier = modifier
            .padding(horizontal = SUGGESTION_REPLY_HORIZONTAL_PADDING)
            .background(color = ChatColor.suggestReplyItemBackground, shape = RoundedCornerShape(12.dp))
    ) {
        val scrollState = rememberScrollState()
        // The 66dp cap includes the 18dp vertical padding, leaving 48dp, or two 24sp lines at
        // default font scale. Longer text scrolls within that space and shows a scrollbar. The
        // padding comes before verticalScroll, so it stays fixed while the text moves.
        Text(
            text = data,
            modifier = Modifier
                .fillMaxWidth()
                .heightIn(max = 66.dp)
                .padding(horizontal = 13.dp, vertical = 9.dp)
                .verticalScroll(scrollState)
                .verticalScrollbar(scrollState),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 16.sp,
            lineHeight = 24.sp
        )
    }
}
