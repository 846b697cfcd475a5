package com.elberio.core_app.character

import android.content.Context
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.elberio.atares.R
import com.elberio.baseui.base.ReportViewModel
import com.elberio.core_app.character.popup.CharacterMoreSettingDialog
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.CharacterScope
import com.elberio.core_data.data.DlcInfo
import com.elberio.utils.player.AtaVideoPlayer

/**
 * The character page, in CharacterActivity or inside MainActivity: there [back2Page] goes back a
 * page and [back2Home] home; alone, back closes the activity. After creation
 * ([showSuccessAnimate]) the finishing animation plays over it.
 */
@Composable
fun CharacterScreen(
    viewModel: CharacterActivityViewModel,
    reportViewModel: ReportViewModel,
    showSuccessAnimate: Boolean = false,
    back2Home: (() -> Unit)? = null,
    back2Page: (() -> Unit)? = null,
) {
    CharacterScreen2(
        viewModel = viewModel,
        reportViewModel = reportViewModel,
        isFinishRefresh = showSuccessAnimate,
        onBack = back2Page ?: { viewModel.closeActivity() },
        titleCompose = back2Home?.let { home ->
            { Icon(Icons.Filled.Home, null, Modifier.clickable(onClick = home), tint = Color.White) }
        },
    )
}

/**
 * One page of the character pager: the character ([page] 0 while it is shown) or a story. The
 * header's height goes to [headerItemsState] for the story selector.
 */
@Composable
fun Page2Content(
    page: Int,
    shouldDisplayCharacterInfo: Boolean,
    characterInfo: CharacterInfoResponse,
    dlcList: List<DlcInfo>,
    headerItemsState: MutableState<CharacterScreenHeaderItemsState>,
    viewModel: CharacterActivityViewModel,
    isSelfRelation: Boolean,
    characterName: String,
    pageCount: Int,
    onBack: () -> Unit,
    imeAnimationSourceComplete: Boolean,
    onReport: () -> Unit,
    uiState: CharacterUiState,
    context: Context,
    onShare: () -> Unit,
    onRelationClick: () -> Unit,
    pagerState: PagerState,
    title: (@Composable () -> Unit)?,
) {
    val isInfoTab = shouldDisplayCharacterInfo && page == 0
    // Index in the full page list, where the character is 0 and story i is i + 1.
    val index = if (shouldDisplayCharacterInfo) page else page + 1
    val dlc = if (isInfoTab) null else dlcList.getOrNull(index - 1)
    val id = dlc?.cid ?: characterInfo.cid
    val header = getCharacterScreenHeaderItem(headerItemsState.value, id)
    val density = LocalDensity.current
    val onHeader = remember(id) { HeaderWidthListener(headerItemsState, id) }

    val relationState = remember { mutableStateOf(false) }
    val shareState = remember { mutableStateOf(false) }
    val reportState = remember { mutableStateOf(false) }
    LaunchedEffect(relationState.value, shareState.value, reportState.value) {
        if (relationState.value) onRelationClick()
        if (shareState.value) onShare()
        if (reportState.value) onReport()
        relationState.value = false
        shareState.value = false
        reportState.value = false
    }
    LaunchedEffect(id) { ProfileReportShow(viewModel, index).invoke(this) }
    var showMoreSetting by remember { mutableStateOf(false) }
    val blocked = rememberUpdatedState((dlc?.scope ?: characterInfo.scope) != CharacterScope.PUBLICK.value)

    Box(Modifier.fillMaxSize()) {
        LazyColumn(Modifier.fillMaxSize(), state = header.listState) {
            item {
                Box(
                    Modifier
                        .fillMaxWidth()
                        .aspectRatio(1f)
                        .onGloballyPositioned { onHeader(with(density) { it.size.height.toDp() }) }
                ) {
                    AtaVideoPlayer(
                        Modifier.fillMaxSize(),
                        autoPlay = imeAnimationSourceComplete && pagerState.currentPage == page,
                        videoUrl = (dlc?.videos ?: characterInfo.videos)?.info,
                        coverUrl = dlc?.avatar ?: characterInfo.avatar,
                        placeholder = R.drawable.V,
                        tag = "profile",
                    )
                }
            }
            item {
                CharacterPageContent(
                    isInfoTab, characterInfo, rememberUpdatedState(dlcList), index,
                    remember { mutableStateOf(false) }, viewModel, relationState,
                ).invoke()
            }
            item { Spacer(Modifier.height(90.dp)) }
        }
        Row(
            Modifier
                .fillMaxWidth()
                .statusBarsPadding()
                .padding(horizontal = 16.dp, vertical = 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(Icons.Filled.ArrowBack, null, Modifier.clickable(onClick = onBack), tint = Color.White)
            Spacer(Modifier.width(12.dp))
            title?.invoke()
            Spacer(Modifier.weight(1f))
            if (isSelfRelation) {
                Icon(Icons.Filled.MoreVert, null, Modifier.clickable { showMoreSetting = true }, tint = Color.White)
            } else {
                Icon(Icons.Filled.Warning, null, Modifier.clickable(onClick = ShowReportDialogAction(reportState)), tint = Color.White)
            }
            Spacer(Modifier.width(12.dp))
            Icon(Icons.Filled.Share, null, Modifier.clickable(onClick = ShareClickAction(blocked, viewModel, context, shareState)), tint = Color.White)
        }
        AnimatedVisibility(visible = pageCount > 0, modifier = Modifier.align(Alignment.BottomCenter)) {
            CharacterActionButtons(
                moreSettingState = rememberUpdatedState(uiState.moreSetting),
                characterScope = dlc?.scope ?: characterInfo.scope,
                showDlc = isSelfRelation,
                dlcCount = dlc?.commentCount ?: characterInfo.commentCount,
                memoryCount = dlc?.memoryCount ?: characterInfo.memoryCount,
                isOwner = isInfoTab,
                viewModel = viewModel,
                dlcInfo = dlc ?: DlcInfo(fid = characterInfo.cid),
                context = context,
                characterInfo = characterInfo,
                characterId = id,
                pagerState = pagerState,
                chName = dlc?.chTitle ?: characterName,
                avatarUrl = dlc?.avatar ?: characterInfo.avatar,
                // The memory feed takes the voice of the page's character.
                voiceId = dlc?.voice ?: characterInfo.voice,
                onAction = { _, done -> done(true) },
                dialogState = remember { mutableStateOf(false) },
                pendingDlc = remember { mutableStateOf(DlcInfo()) },
            ).invoke(this)
        }
    }
    if (showMoreSetting) {
        CharacterMoreSettingDialog(
            moreSetting = uiState.moreSetting,
            onMoreSettingChanged = MoreSettingListener(isSelfRelation, viewModel),
            onDismiss = { showMoreSetting = false },
        )
    }
}
