/*
 * Draws the chat screen as a callable composable object that reads state holders handed in from
 * outside. When invoked with scaffold padding, it layers a video or avatar header inside a
 * shared-element container, gradient bands over it, and a message column that animates in while
 * alertState is true. It also draws a count badge for selected memories. Messages are collected
 * from the view model's flow and passed, together with the constructor's states, into
 * ChatScreenAnimatedContent. shareVisible is shared across the screen: a tap anywhere clears it, a
 * back press clears it, and the back callback is enabled only while it is true.
 */
package com.elberio.core_app.chat

import android.content.Context
import androidx.activity.OnBackPressedCallback
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.ChatColor
import com.elberio.baseui.UIConst
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.utils.log.EasyLog
import com.mxalbert.sharedelements.SharedMaterialContainer

/**
 * Holds state objects that the caller creates and owns. This class only reads them, passes them
 * on, or writes shareVisible and its own locally remembered flag.
 */
class ChatScreenContent(
    private val model: ChatViewModel,
    private val wating: State<Boolean>,
    private val shareVisible: MutableState<Boolean>,
    private val avatarState: State<String>,
    private val videoState: State<String?>,
    private val initialState: Int,
    private val memoryBallState: State<MemoryBallUIInfo>,
    private val alertState: State<Boolean>,
    private val offsetState: State<String?>,
    private val spacingState: State<String?>,
    private val anchorState: State<Int>,
    private val dpState: State<String>,
    private val loadingState: MutableState<AtaAlertDialogData>,
    private val context: Context,
    private val popupState: MutableState<Offset>,
    private val expandedState: MutableState<Dp>,
    private val density: Density,
    private val flagState: MutableState<Offset>,
) {
    @Composable
    operator fun invoke(padding: PaddingValues) {
        val vm = model
        // Reading value here subscribes this composition to the flow, so each new message list
        // emitted by the view model triggers a recomposition.
        val messages = vm.messagesFlow.collectAsState().value
        // remember without keys keeps the object read on first composition, even if the view
        // model's property later points elsewhere.
        val contentState = remember { vm.uiVisibleState }
        EasyLog.debug("wating = ${wating.value}")
        // Only the bottom inset is applied to the whole screen. The top inset is applied later,
        // and only to the message column through topPadding.
        var screenModifier = Modifier
            .padding(
                start = 0.dp,
                top = 0.dp,
                end = 0.dp,
                bottom = padding.calculateBottomPadding()
            )
            .fillMaxSize()
        // In share mode, a tap anywhere on the screen turns share mode off.
        if (shareVisible.value) {
            screenModifier = screenModifier.clickable { setFlagActive(shareVisible, false) }
        }
        Column(
            modifier = screenModifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Box(modifier = Modifier.fillMaxSize()) {
                EasyLog.debug("ChatScreen cid = ${vm.conversationId} avatar=${avatarState.value} video=${videoState.value}")
                val avatarHeight = 549.dp
                // Starts false and survives configuration changes. It becomes true only once the
                // shared-element transition fraction reaches 1, and it drops back to false if the
                // fraction falls below 1.
                val itemsVisable = rememberSaveable { mutableStateOf(false) }
                // The transition is matched by the avatar string, so a different avatar value
                // gives a different shared-element key.
                SharedMaterialContainer(
                    key = avatarState.value,
                    screenKey = "ata://ata.fun/goto/chat",
                    color = Color.Transparent,
                    onFractionChanged = { fraction -> setFlagActive(itemsVisable, fraction >= 1f) }
                ) {
                    VideoPlayerContent(avatarHeight, videoState, avatarState, itemsVisable).renderVideo()
                }
                // A 207dp vertical gradient sits over the top of the video.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(207.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                listOf(ChatColor.topGradientStart, ChatColor.topGradientEnd)
                            )
                        )
                )
                // The spacer, gradient and solid band stack to 406 + 135.5 + 10 = 551.5dp. The
                // solid bottom colour therefore starts at 541.5dp and ends just past the 549dp
                // video height.
                Column {
                    Spacer(modifier = Modifier.height(406.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(135.5.dp)
                            .background(
                                brush = Brush.verticalGradient(
                                    listOf(ChatColor.bottomGradientStart, ChatColor.bottomGradientEnd)
                                )
                            )
                    )
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(10.dp)
                            .background(ChatColor.bottomGradientEnd)
                    )
                    // The weighted spacer takes whatever height remains below the bands.
                    Spacer(modifier = Modifier.weight(1f))
                }
                val listState = rememberLazyListState()
                val configuration = LocalConfiguration.current
                // The list sits in the lower half of the screen until it can scroll or has content above it
                val topPadding = when {
                    // For example, on an 800dp tall screen, with a list that cannot scroll,
                    // initialState 0 and a memory ball state of NONE, the top padding is 400dp.
                    // canScrollBackward and canScrollForward are observable, so the padding drops
                    // to the scaffold's top inset as soon as the list becomes scrollable.
                    listState.canScrollBackward ||
                        listState.canScrollForward ||
                        initialState > 0 ||
                        memoryBallState.value.state != MemoryBallUIState.NONE -> padding.calculateTopPadding()
                    else -> configuration.screenHeightDp.dp / 2
                }
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = topPadding)
                        .align(Alignment.BottomCenter)
                ) {
                    // Keeps the ColumnScope receiver so the nested content can use column-only
                    // modifiers such as weight.
                    val columnScope = this
                    // Builds a brush from an image resource for the message list. The ShaderBrush
                    // and ImageShader are constructed again on every recomposition.
                    val listBrush = ShaderBrush(ImageShader(ImageBitmap.imageResource(R.drawable.chat_shader_image)))
                    // weight(1f) gives the animated area all the height left in the column. The
                    // slide offset equals the content's full height, so it enters from and exits
                    // to its own bottom edge.
                    AnimatedVisibility(
                        visible = alertState.value,
                        modifier = Modifier.weight(1f),
                        enter = fadeIn() + slideInVertically { it },
                        exit = fadeOut() + slideOutVertically { it }
                    ) {
                        // A new ChatScreenAnimatedContent is created on each recomposition, and
                        // renderAnimatedContent runs with it as receiver.
                        with(ChatScreenAnimatedContent(
                            columnScope,
                            listBrush,
                            listState,
                            messages,
                            shareVisible,
                            memoryBallState,
                            offsetState,
                            spacingState,
                            avatarState,
                            wating,
                            vm,
                            anchorState,
                            dpState,
                            loadingState,
                            context,
                            popupState,
                            expandedState,
                            density,
                            flagState,
                            contentState
                        )) { renderAnimatedContent() }
                    }
                }
                // The badge is shown only when at least one memory is selected and the selection
                // button has been laid out (a width above zero gives its top offset).
                if (memoryBallState.value.selectCount > 0) {
                    val badgeTop = expandedState.value.takeIf { it > 0.dp }
                    if (badgeTop != null) {
                        // The badge column is 51dp plus the page padding wide, with the same
                        // padding taken off the end. That leaves 51dp of content pinned to the
                        // top-right corner, pushed down by the measured offset.
                        Column(
                            modifier = Modifier
                                .width(51.dp + UIConst.pagePadding)
                                .padding(top = badgeTop, end = UIConst.pagePadding)
                                .align(Alignment.TopEnd)
                        ) {
                            Spacer(modifier = Modifier.height(4.dp))
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .background(ChatColor.memoryCountBackground, RoundedCornerShape(13.dp))
                                    .border(0.5.dp, ChatColor.memoryCountBorder, RoundedCornerShape(13.dp))
                            ) {
                                // Shows the selection as a count over UIConst.limit, for example
                                // three selected items read "3/" followed by the limit.
                                Text(
                                    text = "${memoryBallState.value.selectCount}/${UIConst.limit}",
                                    modifier = Modifier
                                        .padding(vertical = 4.dp)
                                        .align(Alignment.Center),
                                    color = ChatColor.memoryCountText,
                                    fontSize = 12.sp
                                )
                            }
                        }
                    }
                }
            }
        }
        // The callback is created once per composition. Its initial enabled flag comes from
        // shareVisible at that moment.
        val backCb = remember {
            object : OnBackPressedCallback(shareVisible.value) {
                override fun handleOnBackPressed() {
                    setFlagActive(shareVisible, false)
                }
            }
        }
        // Re-syncs the enabled flag on every recomposition. The dispatcher therefore only
        // intercepts back while share mode is on; otherwise the press goes to other callbacks or
        // the default behaviour.
        backCb.isEnabled = shareVisible.value
        EasyLog.debug("callback.isEnabled = ${backCb.isEnabled}; showGoBack=${shareVisible.value}")
        val backOwner = LocalOnBackPressedDispatcherOwner.current
        val backDispatcher = backOwner?.onBackPressedDispatcher
        // Keyed on Unit, so the callback is added once, to the dispatcher found on first
        // composition, and removed when this content leaves the composition.
        DisposableEffect(Unit) {
            backDispatcher?.addCallback(backCb)
            onDispose { backCb.remove() }
        }
    }

    /**
     * Small helpers around MutableState<Boolean>. The read helpers return the current value, and
     * writeFlag assigns it, which recomposes every composable reading that state.
     */
    companion object {
        /**
         * Delegates to readFlag, so it gives the same result as isFlagActive.
         */
        fun isFlagSet(state: MutableState<Boolean>): Boolean = readFlag(state)

        fun isFlagActive(state: MutableState<Boolean>): Boolean = getFlag(state)

        /**
         * The write path used throughout this file: the screen tap, the shared-element fraction
         * callback and the back handler all go through here.
         */
        fun setFlagActive(state: MutableState<Boolean>, active: Boolean) {
            writeFlag(state, active)
        }

        private fun readFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        /**
         * Public twin of readFlag, and it returns the same value.
         */
        fun getFlag(state: MutableState<Boolean>): Boolean {
            return state.value
        }

        /**
         * Assigns directly, so writing the value the state already holds has no effect.
         */
        fun writeFlag(state: MutableState<Boolean>, active: Boolean) {
            state.value = active
        }
    }
}
