package com.elberio.core_app.chat.memoryBall.modify

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.ImageShader
import androidx.compose.ui.graphics.ShaderBrush
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.imageResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.runtime.collectAsState
import com.norvonor.httplib.im.ImMsgMtype
import com.elberio.atares.R
import com.elberio.atares.theme.ChatColor
import com.elberio.baseui.UIConst
import com.elberio.baseui.animate.shaderBackground
import com.elberio.baseui.common.AtaAutoHeightTextField
import com.elberio.baseui.common.SmallWhiteButton
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.chat.ChatItem
import com.elberio.utils.AsyncImage
import com.elberio.utils.log.EasyLog
import com.elberio.utils.player.AtaVideoPlayer
import kotlinx.coroutines.delay

@Composable
fun MemoryBallSelectTitleScreen(
    modifier: Modifier = Modifier,
    viewModel: MemoryBallSelectTitleViewModel,
) {
    val uiData = viewModel.uiData.collectAsState().value
    // A picked message and the custom title exclude each other here. The bottom bar counts as
    // selected, and its text field can be edited, only while selectItem is null or empty. Done is
    // enabled once a message is picked or some title text exists.
    Scaffold(
        modifier = modifier
            .background(Color.White)
            .autoCloseKeyBoard()
            .statusBarsPadding()
            .imePadding(),
        topBar = {
            CenterAlignedTopAppBar(
                title = {},
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 0.dp),
                navigationIcon = {
                    AsyncImage(
                        R.drawable.ic_back,
                        null,
                        modifier = Modifier
                            .size(36.dp)
                            .noRippleClickable {
                                viewModel.finishActivity()
                            }
                    )
                },
                actions = {

                    SmallWhiteButton(
                        enabled = uiData.selectItem != null
                                || uiData.userInputTitle.isNotEmpty(),
                        onClick = {
                            viewModel.onMemoryBallSelectDone()
                        },
                        text = stringResource(R.string.done)
                    )
                },
                colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.White)
            )

        },
        bottomBar = {
            MemoryBallTitleBottomBar(
                inputText = uiData.userInputTitle,
                onInputChanged = { inputed->
                    viewModel.onTitleTextChanged(inputed)
                },
                isSelected = uiData.selectItem.isNullOrEmpty(),
                onSelectChanged = {
                    viewModel.selectCustomTitle()
                },
            )

        }
    ) { paddingValues ->

        Column(
            modifier = Modifier
                .padding(
                    start = 0.dp,
                    top = 0.dp,
                    end = 0.dp,
                    bottom = paddingValues.calculateBottomPadding()
                )
                .fillMaxSize()
        ) {
            // Only the bottom scaffold padding is applied above, so the player and gradients start
            // at the very top, behind the app bar. The message list applies the top padding
            // itself. Children stack in order: player, top gradient, bottom fade, then the list.
            Box(
                modifier = Modifier
                    .fillMaxSize()
            ) {
                // rememberSaveable keeps autoplay on across configuration changes, so the player
                // does not wait again after a rotation.
                var itemsVisable by rememberSaveable {
                    mutableStateOf(false)
                }

                AtaVideoPlayer(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(549.dp),
                    autoPlay = itemsVisable,
                    videoUrl = uiData.videoAvatar,
                    firstFrameImageUrl = uiData.characterAvatar,
                    logoResId = R.drawable.ic_video_logo,
                    source = "chat"
                )


                // Keyed on characterAvatar. Autoplay turns on 400ms after the composition starts,
                // or after a new avatar value arrives. A key change before the delay ends cancels
                // the wait and restarts it. Nothing here sets the flag back to false.
                LaunchedEffect(uiData.characterAvatar) {
                    delay(400)
                    itemsVisable = true
                }

                // This 207dp gradient is drawn over the top of the player.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(207.dp)
                        .background(
                            brush = Brush.verticalGradient(
                                colors = listOf(
                                    ChatColor.gradientStartColor,
                                    ChatColor.gradientEndColor
                                )
                            )
                        )
                )

                // This column is layered over the player: 406dp of spacer, a 135.5dp fade, then a
                // 10dp solid band. The band runs from 541.5dp to 551.5dp, so it covers the bottom
                // edge of the 549dp-high player.
                Column(
                ) {
                    Spacer(Modifier.height(406.dp))
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(135.5.dp)
                            .background(
                                brush = Brush.verticalGradient(
                                    colors = listOf(
                                        ChatColor.softStartColor,
                                        ChatColor.softEndColor
                                    )
                                )
                            )
                    )

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(10.dp)
                            .background(
                                color = ChatColor.softEndColor
                            )
                    )

                    Spacer(
                        modifier = Modifier
                            .weight(1f)
                    )
                }

                val listState = rememberLazyListState()
                val configuration = LocalConfiguration.current
                val msgs = uiData.msgs
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(top = paddingValues.calculateTopPadding())
                        .align(Alignment.BottomCenter)
                ) {
                    // The bitmap is painted behind the list through shaderBackground, under the
                    // message bubbles.
                    val imageBrush = ShaderBrush(ImageShader(ImageBitmap.imageResource(R.drawable.bg_chat_list)))

                    AnimatedVisibility(
                        visible = true,
                        enter = fadeIn(initialAlpha = 0f) + slideInVertically(initialOffsetY = { it }),
                        exit = fadeOut(targetAlpha = 0f) + slideOutVertically(targetOffsetY = { it })
                    ) {
                        // With reverseLayout, msgs[0] sits at the bottom next to the input bar,
                        // and the list opens scrolled to that end.
                        LazyColumn(
                            modifier = Modifier
                                .fillMaxWidth()
                                .shaderBackground(imageBrush)
                                .weight(1f),
                            state = listState,
                            reverseLayout = true,
                            verticalArrangement = Arrangement.spacedBy(0.dp)
                        ) {
                            itemsIndexed (msgs){ _, data ->
                                Box {
                                    Column(
                                        modifier = Modifier.padding(
                                            horizontal = UIConst.padding,
                                            vertical = 0.dp
                                        )
                                    ) {
                                        // Only Normal and DLC_GUIDE messages are drawn and
                                        // selectable. Any other type still emits the 16dp spacer
                                        // below, so it leaves an empty gap.
                                        if(data.mtype == ImMsgMtype.Normal.value
                                            || data.mtype == ImMsgMtype.DLC_GUIDE.value
                                        ){
                                            val showSelect = true
                                            // Only the message whose mid equals selectItem shows
                                            // the "on" icon.
                                            val isSelect = uiData.selectItem == data.mid

                                            EasyLog.debug("showSelect=$showSelect item=$data")

                                            // All flags are false and all callbacks are no-ops, so
                                            // the bubble is display-only here. The last slot adds
                                            // the selection toggle. It uses
                                            // align(Alignment.CenterVertically), so it is laid out
                                            // in a row beside the bubble.
                                            ChatItem(
                                                data,
                                                false,
                                                false,
                                                false,
                                                false,
                                                false,
                                                false,
                                                {},
                                                { curMsg, newMsg -> },
                                                {},
                                                {},
                                                {},
                                                {},
                                                {},
                                                {},
                                                {},
                                                {},
                                                {
                                                    if (showSelect) {
                                                        Spacer(
                                                            modifier = Modifier
                                                                .width(10.dp)
                                                        )

                                                        AsyncImage(
                                                            if(isSelect) {
                                                                R.drawable.ic_select_on
                                                            } else {
                                                                R.drawable.ic_select_off
                                                            },
                                                            modifier = Modifier
                                                                .size(22.dp)
                                                                .align(Alignment.CenterVertically)
                                                                .noRippleClickable {
                                                                    // The view model decides the new selectItem; this
                                                                    // icon only reflects it through isSelect.
                                                                    viewModel.selectMessageItem(data)
                                                                }
                                                        )
                                                    }
                                                }
                                            )
                                        }
                                        Spacer(
                                            modifier = Modifier
                                                .height(16.dp)
                                        )
                                    }
                                }
                            }
                            item {
                            }
                        }
                    }

                }
            }
        }
    }
}


/**
 * This is the custom-title row: a text field plus a selection icon. It mirrors the per-message
 * toggles in the list above.
 */
@Composable
fun MemoryBallTitleBottomBar(
    inputText: String,
    onInputChanged: (String) -> Unit,
    isSelected: Boolean,
    onSelectChanged: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(
                MaterialTheme.colorScheme.surface
            )
    ) {
        Spacer(Modifier.height(10.dp))
        Row(
            Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Spacer(modifier = Modifier.width(UIConst.padding))
            // Grows with its content between 40dp and 96dp, up to 6 lines. It is disabled while a
            // message is selected.
            AtaAutoHeightTextField(
                modifier = Modifier
                    .weight(1f)
                    .heightIn(min = 40.dp, max = 96.dp),
                text = inputText,
                maxLines = 6,
                enabled = isSelected,
                placeholder = {},
                onValueChange = { input ->
                    if (input.length <= UIConst.delayMillis) {
                        // Edits longer than UIConst.delayMillis characters are dropped whole, not
                        // truncated, so the field keeps its previous text. A paste that would
                        // cross the limit is ignored entirely.
                        onInputChanged(input)
                    }
                }
            )
            Spacer(Modifier.width(10.dp))

            AsyncImage(
                if(isSelected) {
                    R.drawable.ic_select_on
                } else {
                    R.drawable.ic_select_off
                },
                modifier = Modifier
                    .size(22.dp)
                    .align(Alignment.CenterVertically)
                    .noRippleClickable {
                        // The icon shows only the isSelected value passed in; the caller must
                        // update it after onSelectChanged for the toggle to change.
                        onSelectChanged()
                    }
            )
            Spacer(modifier = Modifier.width(UIConst.padding))
        }
        Spacer(Modifier.height(30.dp))
    }

}
