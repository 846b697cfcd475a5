/*
 * Builds the chat screen's bottom input bar, its hold-to-speak recording sheet and the footer used
 * while selecting memory items. ChatBottomBar draws a divider above ChatBottomBarBtns and, while
 * the view model's recordingFlow is true, overlays ChatAsring, a transparent modal sheet whose
 * icon and hint follow audioInputStateFlow. ChatBottomBarBtns switches between a text field and a
 * hold-to-speak area. Drags on that area call onASRStart, then setAudioInputState on each move,
 * then onASRStop. Typed text goes to sendMsg, and both modes also offer the view model's prompt
 * action and the caller's more action. MemoryBallBottom stands apart and renders only from its
 * parameters.
 */
package com.elberio.core_app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.ChatColor
import com.elberio.atares.theme.Secondary
import com.elberio.baseui.UIConst
import com.elberio.baseui.base.PromptDialog
import com.elberio.baseui.base.PermissionDescPopup
import com.elberio.baseui.common.ColorButton
import com.elberio.baseui.common.InputTextField
import com.elberio.baseui.common.RoundTextButton
import com.elberio.baseui.common.SelectButton
import com.elberio.baseui.common.clickWithShape
import com.elberio.baseui.tooltip.TooltipAlignment
import com.elberio.baseui.tooltip.TooltipPopup
import com.elberio.baseui.tooltip.TooltipPopupPosition
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_data.data.ChatMsgType
import com.elberio.utils.AppEnv
import com.elberio.utils.AsyncImage
import androidx.compose.ui.graphics.toArgb
import com.elberio.utils.log.EasyLog
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.isGranted
import com.google.accompanist.permissions.rememberPermissionState
import com.skydoves.balloon.ArrowPositionRules
import com.skydoves.balloon.BalloonAnimation
import com.skydoves.balloon.compose.Balloon
import com.skydoves.balloon.compose.BalloonWindow
import com.skydoves.balloon.compose.rememberBalloonBuilder
import kotlinx.coroutines.delay

/**
 * Shows the recording sheet: the recognized text in debug builds, then an icon and hint chosen
 * from audioInputState. WillCancel picks the cancel artwork and text, and WillSend picks the send
 * ones. The sheet has a transparent container and no drag handle. The caller controls its
 * visibility through state, and onDismiss fires when the user dismisses it.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
private fun ChatAsring(
    text: String,
    state: SheetState,
    audioInputState: AudioInputState = AudioInputState.WillSend,
    onDismiss: () -> Unit
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = state,
        containerColor = Color.Transparent,
        contentColor = MaterialTheme.colorScheme.onSurface,
        dragHandle = null
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Raw recognized text appears only when AppEnv.debug is set.
            if (AppEnv.debug) {
                Text(text = text, color = Color.Blue)
            }
            AsyncImage(
                data = when (audioInputState) {
                    AudioInputState.WillCancel -> R.drawable.ic_asr_cancel
                    AudioInputState.WillSend -> R.drawable.ic_asr_send
                },
                contentDescription = null
            )
            Spacer(modifier = Modifier.height(28.dp))
            Text(
                fontSize = 16.sp,
                color = Color.White,
                text = stringResource(
                    when (audioInputState) {
                        AudioInputState.WillCancel -> R.string.asr_will_cancel
                        AudioInputState.WillSend -> R.string.asr_will_send
                    }
                ),
            )
            Spacer(modifier = Modifier.height(14.dp))
            // A fixed tooltip bubble with its arrow at the bottom centre sits under the hint,
            // inset 15dp from each side and 94dp tall.
            TooltipPopup(
                position = TooltipPopupPosition(alignment = TooltipAlignment.BottomCenter),
                color = Secondary,
                arrowHeight = 10.dp,
                content = {
                    Box(modifier = Modifier
                        .padding(horizontal = 15.dp, vertical = 0.dp)
                        .background(Secondary, RoundedCornerShape(18.dp))
                        .fillMaxWidth()
                        .height(94.dp),
                        contentAlignment = Alignment.Center) {
                    Text(
                        text = "投递待确认",
                        textAlign = TextAlign.Center,
                        fontSize = 14.sp,
                        color = Color.Unspecified
                    )
                    }
                }
            )
            Spacer(modifier = Modifier.height(33.dp))
        }
    }
}

/**
 * Puts the divider and button row in a Column and places the recording sheet in the same Box, so
 * the sheet is composed only while recordingFlow emits true. The recognized text and input state
 * are collected only in that case. Dismissing the sheet calls onASRStop(true), the same call made
 * when the user slides up to cancel.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ChatBottomBar(
    modifier: Modifier,
    focusRequester: FocusRequester,
    viewModel: ChatViewModel,
    showVoice: Boolean,
    showMemory: Boolean,
    showSend: Boolean,
    onClickMore: () -> Unit
) {
    Box(modifier = modifier) {
        Column {
            HorizontalDivider(
                thickness = UIConst.dividerThickness,
                color = ChatColor.divider
            )
            ChatBottomBarBtns(focusRequester, viewModel, showVoice, showMemory, showSend, onClickMore)
        }
        val asrState = viewModel.recordingFlow.collectAsState()
        val sheetState = rememberModalBottomSheetState()
        // The key is the recording flag itself, so this effect relaunches whenever the value
        // collected from recordingFlow changes.
        LaunchedEffect(asrState.value) {
            // Skips the animation when the sheet already matches the flag, for example recording
            // true with the sheet visible; otherwise it shows the sheet on true and hides it on
            // false.
            if (sheetState.isVisible == asrState.value) return@LaunchedEffect
            if (asrState.value) sheetState.show() else sheetState.hide()
        }
        if (asrState.value) {
            val asrTextState = viewModel.asrTextFlow.collectAsState()
            val asrInputState = viewModel.audioInputStateFlow.collectAsState()
            ChatAsring(
                text = asrTextState.value,
                state = sheetState,
                audioInputState = asrInputState.value,
                onDismiss = { viewModel.onASRStop(true) }
            )
        }
    }
}

/**
 * Renders either voice mode or text mode, switched by the leading icon through isVoiceMode. Voice
 * mode has a keyboard icon, the hold-to-speak area, and prompt and more icons. Text mode has a
 * voice icon and the input field, then prompt and more icons when the field is empty or a send
 * button when it is not. The record-permission popup and the prompt dialog are drawn after the
 * Row.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
private fun ChatBottomBarBtns(
    focusRequester: FocusRequester,
    viewModel: ChatViewModel,
    showVoice: Boolean,
    showMemory: Boolean,
    showSend: Boolean,
    onClickMore: () -> Unit
) {
    val scope = rememberCoroutineScope()
    // Declared outside the Row so the PermissionDescPopup after it can read it. It is set true
    // when a drag starts without the record permission, and cleared on a permitted drag start or
    // when the permission result arrives.
    var showPermissionText by remember { mutableStateOf(false) }
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(ChatColor.bottomBarBg)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 15.dp, top = 11.5.dp, end = 15.dp, bottom = 30.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            var isVoiceMode by remember { mutableStateOf(false) }
            if (isVoiceMode) {
                var isPressed by remember { mutableStateOf(false) }
                // The callback runs when the permission request returns, whatever the answer, and
                // hides the explanation popup.
                val permissionState =
                    rememberPermissionState(android.Manifest.permission.RECORD_AUDIO) {
                        showPermissionText = false
                    }
                AsyncImage(
                    data = R.drawable.ic_keyboard,
                    modifier = Modifier
                        .size(34.dp)
                        .noRippleClickable { isVoiceMode = false }
                )
                Spacer(modifier = Modifier.width(4.dp))
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .height(46.dp)
                        .pointerInput(showVoice) {
                            // pointerInput is keyed on showVoice, so a change to showVoice restarts
                            // the gesture handler and this check sees the current value.
                            if (!showVoice) return@pointerInput
                            // Offsets are local to the 46dp box and persist across the callbacks
                            // of one gesture; startOffset is updated only when a permitted drag
                            // starts.
                            var startOffset = Offset(0f, 0f)
                            var currentOffset = Offset(0f, 0f)
                            // detectDragGestures calls onDragStart only after the finger passes
                            // touch slop, so a tap without movement never starts recording.
                            // Recording starts only if the permission is held; otherwise the popup
                            // shows, the system request launches, and the user must press again
                            // after granting. At density 3, 50dp is 150px: a start y of 400 and a
                            // current y of 230 give -170, below -150, so onDrag sets WillCancel
                            // and onDragEnd stops with cancel true. A current y of 300 gives -100
                            // and keeps WillSend. onDragCancel always stops with cancel false.
                            detectDragGestures(
                                onDragStart = { offset ->
                                    if (permissionState.status.isGranted) {
                                        showPermissionText = false
                                        startOffset = offset
                                        viewModel.onASRStart()
                                    } else {
                                        isPressed = false
                                        showPermissionText = true
                                        permissionState.launchPermissionRequest()
                                    }
                                    EasyLog.log("onDragStart $offset")
                                },
                                onDragEnd = {
                                    // sliding up by more than 50dp cancels the recording
                                    val isCancel = currentOffset.y - startOffset.y < -50.dp.toPx()
                                    EasyLog.log(
                                        "onDragEnd isCancel=$isCancel $startOffset $currentOffset " +
                                            "${currentOffset.y - startOffset.y} ${-50.dp.toPx()}"
                                    )
                                    viewModel.onASRStop(isCancel)
                                },
                                onDragCancel = {
                                    EasyLog.log("onDragCancel")
                                    viewModel.onASRStop(false)
                                },
                                onDrag = { change, _ ->
                                    currentOffset = change.position
                                    viewModel.setAudioInputState(
                                        if (currentOffset.y - startOffset.y < -50.dp.toPx()) AudioInputState.WillCancel
                                        else AudioInputState.WillSend
                                    )
                                })
                        }
                ) {
                    // The button's onClick is empty and only supplies the look and enabled state.
                    // Gestures are handled by the surrounding Box's pointerInput, which ignores
                    // input while showVoice is false.
                    ColorButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(46.dp),
                        bgColor = BtnColor.primaryBg,
                        text = stringResource(R.string.hold_to_speak),
                        onClick = {},
                        cornerRadius = 12.dp,
                        enabled = showVoice
                    )
                }
                Spacer(modifier = Modifier.width(7.dp))
                AsyncImage(
                    data = R.drawable.ic_prompt,
                    contentDescription = null,
                    modifier = Modifier.clickable { viewModel.onClickPrompt() })
                Spacer(modifier = Modifier.width(4.dp))
                AsyncImage(
                    data = R.drawable.ic_more,
                    modifier = Modifier.clickWithShape(CircleShape, onClick = onClickMore))
            } else {
                // Remembered inside the text branch, so switching to voice mode drops it and text
                // mode comes back empty.
                var inputContent by remember { mutableStateOf("") }
                AsyncImage(
                    data = R.drawable.ic_voice,
                    modifier = Modifier
                        .size(34.dp)
                        .noRippleClickable { isVoiceMode = true }
                )
                Spacer(modifier = Modifier.width(4.dp))
                // Clears the field straight away and hands sendMsg a callback. When the callback
                // reports false, the text captured before sending is put back, so a failed send
                // keeps what was typed.
                val doSend = {
                    val old = inputContent
                    viewModel.sendMsg(inputContent, ChatMsgType.text) {
                        if (it) return@sendMsg
                        inputContent = old
                    }
                    inputContent = ""
                }
                // Height grows from 46dp up to 96dp and shows at most 6 lines. The caller's
                // focusRequester lets it move focus to this field.
                InputTextField(
                    value = inputContent,
                    onValueChange = {
                        inputContent = it
                        if (showSend) {
                            // With the Send IME action, a trailing newline is treated as a send:
                            // "hi\n" becomes "hi" and is sent. Only a newline at the very end
                            // triggers this; one typed mid-text stays. Without showSend, newlines
                            // are kept as typed.
                            if (inputContent.isNotEmpty() && inputContent.last() == '\n') {
                                inputContent = inputContent.substring(0, inputContent.length - 1)
                                doSend()
                            }
                        }
                    },
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(46.dp, 96.dp)
                        .focusRequester(focusRequester),
                    maxLines = 6,
                    showPlaceholder = true,
                    placeholder = {},
                    keyboardOptions = if (showSend)
                        KeyboardOptions(imeAction = ImeAction.Send)
                    else KeyboardOptions.Default,
                    keyboardActions = KeyboardActions(onSend = {
                        doSend()
                    })
                )

                // Logs the current input on every recomposition of this branch.
                EasyLog.log("chat bottom input=$inputContent")
                // Empty input shows the prompt and more icons, while any text swaps them for a
                // send button. The balloon below therefore exists only while the field is empty.
                if (inputContent.isEmpty()) {
                    Spacer(modifier = Modifier.width(7.dp))
                    // Filled by onBalloonWindowInitialized once the Balloon is set up, and null
                    // until then.
                    var window by remember { mutableStateOf<BalloonWindow?>(null) }
                    val builder = rememberBalloonBuilder {
                        setIsVisibleOverlay(false)
                        setArrowSize(10)
                        setArrowPosition(0.5f)
                        setArrowPositionRules(ArrowPositionRules.ALIGN_ANCHOR)
                        setWidth(Int.MIN_VALUE)
                        setHeight(Int.MIN_VALUE)
                        setPaddingHorizontal(12)
                        setPaddingVertical(12)
                        setCornerRadius(8f)
                        this.setBackgroundColor(ChatColor.balloonBg.toArgb())
                        setBalloonAnimation(BalloonAnimation.OVERSHOOT)
                    }
                    // Runs when showMemory is true. After 1s it shows the balloon above the prompt
                    // icon and dismisses it 5s later. If the window is still null, or typing
                    // removes this block during the delay, nothing is shown. Because the block
                    // re-enters composition each time the field is cleared, the balloon shows
                    // again then if showMemory is still true.
                    LaunchedEffect(showMemory) {
                        if (!showMemory) return@LaunchedEffect
                        delay(1000)
                        window?.showAlignTop()
                        window?.dismissWithDelay(5 * 1000L)
                    }
                    Balloon(
                        builder = builder,
                        onBalloonWindowInitialized = { window = it },
                        balloonContent = ComposableSingletons.BottomsLambdas.lambda3,
                        content = { ballon ->
                            AsyncImage(
                                data = R.drawable.ic_prompt,
                                contentDescription = null,
                                modifier = Modifier.clickable { viewModel.onClickPrompt() })
                        },
                    )
                    Spacer(modifier = Modifier.width(4.dp))
                    AsyncImage(
                        data = R.drawable.ic_more,
                        modifier = Modifier.clickWithShape(CircleShape, onClick = onClickMore))
                } else {
                    Spacer(modifier = Modifier.width(9.dp))
                    // Sends the current text through doSend, the same path as the IME Send action
                    // and a trailing newline.
                    RoundTextButton(
                        text = stringResource(R.string.send),
                        modifier = Modifier,
                        cornerRadius = 8.dp,
                        fontSize = 12.sp,
                        contentPadding = PaddingValues(horizontal = 10.dp, vertical = 4.dp),
                        onClick = {
                            doSend()
                        }
                    )
                }
            }
        }
    }

    PermissionDescPopup(
        visible = showPermissionText,
        text = stringResource(R.string.record_permission_tip)
    )
    // The dialog shows whenever hintPromptFlow has show set. OK passes the chosen item to
    // onPromptOK, and dismissal calls onPromptCancel.
    val promptFlow = viewModel.hintPromptFlow.collectAsState()
    // Null prompts are left out, so the dialog lists only the prompts that arrived.
    if (promptFlow.value.show) {
        PromptDialog(
            items = promptFlow.value.prompts.filterNotNull(),
            onOK = { viewModel.onPromptOK(it) },
            onDismiss = { viewModel.onPromptCancel() }
        )
    }
}

/**
 * Draws a fixed 81dp footer whose content depends on state. SELECT_BEGIN shows a hint with a
 * reselect button. SELECT_END shows a confirm button with the count, or an empty-selection hint
 * when count is not above 0, plus a reselect button wired to onReSelect. Any other state leaves
 * the row empty. count affects only the top gap and the SELECT_END choice.
 */
@Composable
fun MemoryBallBottom(
    modifier: Modifier = Modifier,
    state: MemoryBallUIState,
    count: Int,
    onConfirm: () -> Unit,
    onReSelect: () -> Unit
) {
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(81.dp)
            .background(ChatColor.bottomBarBg)
    ) {
        // The top gap is 14dp when count is above 0 and 22dp otherwise, including negative counts.
        Spacer(modifier = Modifier.height(if (count > 0) 14.dp else 22.dp))
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = UIConst.padding)
        ) {
            when (state) {
                MemoryBallUIState.SELECT_BEGIN -> {
                    Text(
                        text = stringResource(id = R.string.memory_select_begin_tip),
                        modifier = Modifier.align(Alignment.Center),
                        color = ChatColor.hintText,
                        fontSize = 14.sp,
                    )
                    SelectButton(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        text = stringResource(R.string.reselect),
                        onClick = { },
                        selected = false
                    )
                }

                MemoryBallUIState.SELECT_END -> {
                    if (count > 0) {
                        // With count 3 the label is the confirm string followed by "(3/", then
                        // UIConst.maxCount and ")"; tapping it calls onConfirm.
                        RoundTextButton(
                            stringResource(R.string.confirm) + "($count/${UIConst.maxCount})",
                            onClick = onConfirm,
                            modifier = Modifier.align(Alignment.Center),
                            contentPadding = PaddingValues(horizontal = 18.dp, vertical = 10.dp),
                            fontSize = 15.sp,
                        )
                    } else {
                        Text(
                            text = stringResource(id = R.string.memory_select_empty_tip),
                            modifier = Modifier.align(Alignment.Center),
                            color = ChatColor.hintText,
                            fontSize = 14.sp,
                        )
                    }
                    // Shown in both SELECT_END cases, pinned to the right edge, and calls
                    // onReSelect.
                    SelectButton(
                        modifier = Modifier.align(Alignment.CenterEnd),
                        text = stringResource(R.string.reselect),
                        onClick = onReSelect
                    )
                }

                else -> {}
            }
        }
    }
}
