package com.elberio.core_app.chat.memoryBall.modify

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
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
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.baseui.common.CommonButton
import com.elberio.baseui.common.TextFied
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.baseui.tooltip.buttonClick
import com.elberio.core_app.character.build.characterAvatarAIScreen
import com.elberio.core_app.character.dlc.AvatarAIGenDialog
import com.elberio.core_data.data.GenImageItem
import com.elberio.utils.AsyncImage
import com.elberio.utils.AtaAsyncImage

/**
 * Picks a new image for a memory ball by reusing the character AI avatar screen with its skip and
 * back buttons hidden. Leaving the page goes only through the top bar icon, which calls closePage.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun MemoryBallChangeImageScreen(cid: Long?, viewModel: MemoryBallChangeImageViewModel) {
    // imePadding lifts the content above the soft keyboard, and autoCloseKeyBoard dismisses it on
    // outside taps.
    Scaffold(
        modifier = Modifier.autoCloseKeyBoard().systemBarsPadding().imePadding(),
        topBar = {
            TopAppBar(
                title = {},
                navigationIcon = {
                    AsyncImage(
                        data = R.drawable.ic_back,
                        contentDescription = null,
                        modifier = Modifier.size(36.dp).buttonClick {
                            viewModel.closePage()
                        },
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.White,
                ),
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 0.dp),
            )
        },
        containerColor = Color.White,
        contentColor = Color.White,
    ) { padding ->
        val prompt by viewModel.prompt.collectAsState()
        val avatarInfo by viewModel.avatarInfo.collectAsState()
        characterAvatarAIScreen(
            modifier = Modifier.padding(padding),
            cid = viewModel.getCid(),
            onBack = null,
            onSelect = { viewModel.selectImage(it) },
            avatarInfo = avatarInfo,
            showSkip = false,
            showBack = false,
            isEdit = false,
            prompt = prompt,
            title = stringResource(R.string.ai_image_title),
            cidValue = cid,
        )
    }
}

/**
 * Shows the reference cover and a prompt editor. Once any avatars have been generated, they are
 * listed in a dialog where one can be selected, saved or regenerated.
 */
@Composable
fun MemoryBallCoverPage(
    modifier: Modifier = Modifier,
    prompt: String,
    refImage: String,
    onBuildAIAvatar: (String) -> Unit,
    onPromptChange: (String) -> Unit = {},
    generating: Boolean,
    buildAvatars: List<Any>,
    selectedImage: GenImageItem?,
    submitting: Boolean,
    onSelectAvatar: (GenImageItem) -> Unit,
    onSaveAvatar: (String) -> Unit,
    onCloseDialog: () -> Unit,
    onStaticEvent: (String) -> Unit,
) {
    // The parameter only seeds this local state once, because remember has no key, so a later
    // prompt argument does not overwrite what the user typed. Edits stay here, and Generate and
    // regenerate both read this local value.
    var prompt by remember { mutableStateOf(prompt) }
    Column(modifier = modifier.padding(horizontal = 17.dp)) {
        // Weight 1f gives the list all height left over after the button column, which keeps
        // Generate pinned at the bottom while the list scrolls.
        LazyColumn(
            modifier = Modifier.weight(1f),
        ) {
            item {
                Spacer(Modifier.height(10.dp))
                Row(
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.Top,
                ) {
                    // This and the trailing weighted spacer split the free width equally, centring
                    // the fixed-size cover horizontally.
                    Spacer(Modifier.weight(1f))
                    // 336 by 448 dp is a 3:4 portrait ratio.
                    val width = 336
                    val height = 448
                    Box(
                        modifier = Modifier
                            .size(width = width.dp, height = height.dp)
                            .clip(RoundedCornerShape(20.dp)),
                    ) {
                        AtaAsyncImage(
                            modifier = Modifier.fillMaxSize(),
                            data = refImage,
                            placeholder = R.drawable.ic_default_cover,
                        )
                        // Declared after the image inside the Box, so the tip is drawn over the
                        // cover's bottom edge.
                        Column(
                            modifier = Modifier
                                .align(Alignment.BottomCenter)
                                .padding(bottom = 13.dp)
                                .background(CharacterColor.tipBackground, RoundedCornerShape(8.dp))
                        ) {
                            Text(
                                stringResource(R.string.memory_ball_cover_tip),
                                fontSize = 12.sp,
                                color = MaterialTheme.colorScheme.onSurface,
                                modifier = Modifier
                                    .padding(horizontal = 12.dp, vertical = 5.dp),
                            )
                        }
                    }
                    Spacer(Modifier.weight(1f))
                }
            }
            item {
                Spacer(Modifier.height(22.dp))
                Text(stringResource(R.string.memory_ball_prompt_title), fontSize = 14.sp, fontWeight = FontWeight.Bold, color = Color.Black)
                Spacer(Modifier.height(9.dp))
                // Input is capped at 200 characters.
                TextFied(
                    height = 111.dp,
                    content = prompt,
                    limit = 200,
                    onTextChange = {
                        prompt = it
                    },
                    placeholder = stringResource(R.string.memory_ball_prompt_hint),
                )
                Spacer(Modifier.height(30.dp))
            }
        }
        Column {
            CommonButton(
                text = stringResource(R.string.generate),
                onClick = { onBuildAIAvatar(prompt) },
                modifier = Modifier.fillMaxWidth().height(52.dp),
            )
            Spacer(Modifier.height(10.dp))
        }
    }
    // Generated avatars are shown in a dialog once there are any
    if (buildAvatars.isNotEmpty()) {
        // The regenerate callback reads the local prompt as of the latest recomposition, not the
        // prompt argument.
        AvatarAIGenDialog(stringResource(R.string.ai_image_title), generating, buildAvatars, selectedImage, submitting, onSelectAvatar, onSaveAvatar, onCloseDialog, { onBuildAIAvatar(prompt) }, onStaticEvent)
    }
}
