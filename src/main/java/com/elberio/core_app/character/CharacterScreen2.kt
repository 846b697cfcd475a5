/*
 * Renders a character's profile as a horizontal pager whose first page is the character itself,
 * when it may be shown, followed by one page per DLC entry. CharacterScreen2 collects the view
 * model's flows and works out the page count. It converts between pager pages and the view model's
 * logical indices, in which 0 always means the character page even when that page is hidden. Every
 * page receives the same headerItemsState, which is read back to place and fade
 * CharacterScreenSelector over the header. Report, share and relationship dialogs are driven by
 * local flags, and RoleRow draws a single label-and-value line.
 */
package com.elberio.core_app.character

import android.app.Activity
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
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
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.sp
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.Paddings
import com.elberio.baseui.UIConst
import com.elberio.baseui.base.AtaAlertDialog
import com.elberio.baseui.base.ReportDialog
import com.elberio.baseui.base.ReportViewModel
import com.elberio.baseui.base.ShareDialog
import com.elberio.baseui.common.AtaTabRow
import com.elberio.baseui.common.SwipeRefreshLayout
import com.elberio.baseui.common.TabNoClickRipple
import com.elberio.baseui.common.clickWithShape
import com.elberio.baseui.common.tabIndicatorOffset
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.character.dlc.DlcFeedDialog
import com.elberio.core_app.character.dlc.DlcFrom
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.Gender
import com.elberio.core_data.data.ReportReq
import com.elberio.core_data.data.isAvailable
import com.elberio.core_data.data.toAnalyticsMap
import com.elberio.utils.AppEnv
import com.elberio.utils.AsyncImage
import com.elberio.utils.log.EasyLog
import kotlin.math.abs
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Pager pages and logical indices differ by one when the character page is hidden: every call into
 * the view model adds 1 to a pager page, and every page2Nav value is reduced by 1 before
 * scrolling. Example: with the character hidden and two DLC entries, pager page 0 is logical index
 * 1, the first DLC.
 */
@Composable
fun CharacterScreen2(
    viewModel: CharacterActivityViewModel,
    reportViewModel: ReportViewModel,
    isFinishRefresh: Boolean = false,
    onBack: () -> Unit = { viewModel.closeActivity() },
    titleCompose: (@Composable () -> Unit)? = null
) {
    val context = LocalContext.current
    var showRelationDialog by remember { mutableStateOf(false) }
    val showUiState = viewModel.characterInfoFlow.collectAsState()
    val characterInfo = showUiState.value ?: return  // 如果 UI 状态为 null，直接返回，不渲染任何内容
    // The owner of the character always sees its page, even when isAvailable() is false. The same
    // flag also decides whether the selector shows its add-story button.
    val isSelfRelation =
        (characterInfo.creatorId == AppEnv.userInfo.uid)
    val shouldDisplayCharacterInfo = isSelfRelation || characterInfo.isAvailable()  // 判断是否应该显示角色信息
    val tabs = viewModel.characterName

    var isReport by remember { mutableStateOf(false) }
    // While isReport is true, the report view model is refilled from the current character on
    // every composition, so ReportDialog submits this character's cid and creator. Dismissing
    // clears the flag, which removes the dialog.
    if (isReport) {
        reportViewModel.reportReq =
            ReportReq(
                cid = characterInfo.cid,
                uid = characterInfo.creatorId
            )
        reportViewModel.successToast = "CHAR_PROFILE_REPORT"
        reportViewModel.extras = HashMap<String, Any?>(characterInfo.toAnalyticsMap())
        reportViewModel.showSnackbar = {
            viewModel.showSnackbar(it)
        }
        ReportDialog(
            viewModel = reportViewModel,
            onDismiss = { isReport = false }
        )
    }

    // Becomes true 100 ms after the first composition
    var imeAnimationSourceComplete by remember { mutableStateOf(false) }
    // Keyed on Unit, so it runs once each time the screen enters composition. The back handler
    // clears the flag before calling onBack, so pages see it as false while leaving.
    LaunchedEffect(Unit) {
        delay(100)
        imeAnimationSourceComplete = true
    }

    BackHandler {
        imeAnimationSourceComplete = false
        onBack()
    }

    var isShareOpen by remember { mutableStateOf(false) }
    val uiState = viewModel.uiStateFlow.collectAsState()
    val currentAlertDialog = viewModel.alertDialogFlow.collectAsState()
    AtaAlertDialog(currentAlertDialog.value)

    val page2Nav = viewModel.page2NavFlow.collectAsState()
    val dlcCharacterFlowList = viewModel.dlcListFlow.collectAsState()

    EasyLog.debug("viewModel.navToDlcID = ${viewModel.navToDlcId}, page2Nav=${page2Nav.value} dlclist=${dlcCharacterFlowList.value.size}")
    // When a specific DLC is requested (navToDlcId above 0), nothing is drawn until the DLC list
    // arrives. This keeps the pager from being created and given its initial page against a list
    // that lacks the target.
    if (viewModel.navToDlcId > 0L && dlcCharacterFlowList.value.isEmpty()) return

    // The character page comes first and only exists when the character info is shown
    val count = if (shouldDisplayCharacterInfo) dlcCharacterFlowList.value.size + 1 else dlcCharacterFlowList.value.size
    // Converts page2Nav into a pager page and clamps it at 0. For example, page2Nav 0 with the
    // character hidden gives max(-1, 0) = 0. rememberPagerState only uses this value on the first
    // composition, and later navigation goes through the LaunchedEffect below.
    val pageIndex = max(page2Nav.value - (if (shouldDisplayCharacterInfo) 0 else 1), 0)

    val pagerState = rememberPagerState(
        initialPage = pageIndex,
        initialPageOffsetFraction = 0f,
        pageCount = { count }
    )

    if (isShareOpen) {
        ShareDialog(
            viewModel.shareItems,
            {
                // The share action receives the logical index, not the raw pager page.
                viewModel.share(context as Activity, it, pagerState.currentPage + (if (shouldDisplayCharacterInfo) 0 else 1))
                isShareOpen = false
            },
            { isShareOpen = false }
        )
    }

    Box(modifier = Modifier) {
        // Runs again on every new page2Nav value and ignores negative values. It jumps with
        // scrollToPage, without animation, after converting the logical index to a pager page.
        LaunchedEffect(page2Nav.value) {
            if (page2Nav.value >= 0) {
                EasyLog.debug("page2Nav = ${page2Nav.value}, scrollToPage=${page2Nav.value}")
                pagerState.scrollToPage(page2Nav.value - (if (!shouldDisplayCharacterInfo) 1 else 0))
            }
        }

        // Remembered once and handed to every page, so header measurements from all pages end up
        // in one shared value.
        val headerItemsState = remember { mutableStateOf(CharacterScreenHeaderItemsState()) }

        HorizontalPager(
            state = pagerState,
            modifier = Modifier.padding(bottom = Paddings.bottom)
        ) { page ->
            Page2Content(
                page = page,
                shouldDisplayCharacterInfo = shouldDisplayCharacterInfo,
                characterInfo = characterInfo,
                dlcList = dlcCharacterFlowList.value,
                headerItemsState = headerItemsState,
                viewModel = viewModel,
                isSelfRelation = isSelfRelation,
                characterName = tabs,
                pageCount = count,
                onBack = onBack,
                imeAnimationSourceComplete = imeAnimationSourceComplete,
                onReport = { isReport = true },
                uiState = uiState.value,
                context = context,
                onShare = { isShareOpen = true },
                onRelationClick = { showRelationDialog = true },
                pagerState = pagerState,
                title = titleCompose
            )
        }

        // pageIdAt takes logical indices and may return null. The selector is only composed when
        // both the current page and the page being swiped toward resolve to an id.
        val currentId = viewModel.pageIdAt(pagerState.currentPage + (if (shouldDisplayCharacterInfo) 0 else 1))
        val targetId = viewModel.pageIdAt(pagerState.targetPage + (if (shouldDisplayCharacterInfo) 0 else 1))
        if (currentId != null && targetId != null) {
            val currentHeight = getCharacterScreenHeaderItem(headerItemsState.value, currentId).headerBottom
            val targetHeight = getCharacterScreenHeaderItem(headerItemsState.value, targetId).headerBottom
            EasyLog.debug(
                "cur = ${pagerState.currentPage}|$currentHeight, target=${pagerState.targetPage}|$targetHeight" +
                    ", currentPageOffsetFraction=${pagerState.currentPageOffsetFraction}, settledPage=${pagerState.settledPage}"
            )
            // The selector only appears when the current page's header bottom lies below 180dp,
            // and it fades in and out with default tweens.
            AnimatedVisibility(
                visible = currentHeight > 180.dp,
                enter = fadeIn(tween()),
                exit = fadeOut(tween())
            ) {
                // The titles follow the same order as the pager pages, character first when shown,
                // so a tab index equals a pager page. A DLC without a title gets an empty tab
                // label.
                val tabTitles = (if (shouldDisplayCharacterInfo) listOf(characterInfo.chname) else emptyList()) +
                    dlcCharacterFlowList.value.map { it.chTitle ?: "" }
                // Fade the selector out while swiping between pages with different header heights
                var curAlpha = 1f
                // Alpha only drops while swiping between pages whose header heights differ. For
                // example, an offset fraction of 0.25 gives 1 - 0.5 = 0.5, and it reaches 0 at the
                // halfway point of 0.5.
                if (pagerState.currentPage != pagerState.targetPage && currentHeight != targetHeight) {
                    curAlpha = 1f - abs(pagerState.currentPageOffsetFraction * 2)
                }
                EasyLog.debug("curAlpha = $curAlpha showCharacter=$shouldDisplayCharacterInfo")
                // This scope outlives the click, so the scroll started by a story-list selection
                // is not tied to the dialog that triggered it.
                val scope = rememberCoroutineScope()
                // Pulls the selector 66dp up from the header bottom, without going above the top.
                // For example, a header bottom of 240dp gives 174dp of top padding.
                CharacterScreenSelector(
                    modifier = Modifier
                        .padding(top = max(currentHeight - 66.dp, 0.dp))
                        .alpha(curAlpha),
                    dlcCharacterList = dlcCharacterFlowList.value,
                    tags = tabTitles,
                    isSelf = isSelfRelation,
                    pagerState = pagerState,
                    updateCurrentIndex = { dlcId ->
                        scope.launch {
                            // The index returned by pageIndexOf is passed to the pager unchanged.
                            pagerState.scrollToPage(viewModel.pageIndexOf(dlcId))
                        }
                    },
                    moreForStore = { from ->
                        viewModel.openDlcStore(
                            context,
                            from,
                            viewModel.pageIdAt(pagerState.currentPage + (if (shouldDisplayCharacterInfo) 0 else 1))
                        )
                    },
                    dlcSelected = { cid, selected -> viewModel.toggleCharacterSelected(cid, selected) },
                    relationOnclick = { cid -> viewModel.openDlcStory(context, cid) },
                    moreForInfo = { info ->
                        viewModel.openCharacterDetail(
                            context,
                            info,
                            pagerState.currentPage + (if (shouldDisplayCharacterInfo) 0 else 1)
                        )
                    },
                    onEvent = { event -> viewModel.trackEvent(event, pagerState.currentPage) }
                )
            }
        }
    }

    // Composed after the pager box, so the refresh animation is drawn on top of the whole screen.
    if (isFinishRefresh) {
        SwipeRefreshLayout(Modifier.fillMaxSize(), com.elberio.atares.R.raw.refresh_loading, 1)
    }

    if (showRelationDialog) {
        val initialNickname: String
        val initialGenderValue: Int?
        val initialRelationshipDesc: String
        // The index counts the character page as 0 even when it is hidden. Index 0 takes the
        // character's own fields. Any other index reads the DLC entry at index - 1.
        val relationPage = pagerState.currentPage + (if (shouldDisplayCharacterInfo) 0 else 1)
        if (relationPage == 0) {
            initialNickname = characterInfo.roleNickname ?: ""
            initialGenderValue = characterInfo.gender
            initialRelationshipDesc = characterInfo.roleDescribe ?: ""
        } else {
            // Any non-zero logical index reads the DLC entry one position lower. For example,
            // logical index 2 reads dlcList[1].
            val dlcInfo = dlcCharacterFlowList.value[relationPage - 1]
            initialNickname = dlcInfo.roleNickname ?: ""
            initialGenderValue = dlcInfo.gender
            initialRelationshipDesc = dlcInfo.roleDescribe ?: ""
        }
        // A missing gender value stays null rather than being mapped through Gender.fromValue.
        val initialGender = initialGenderValue?.let { Gender.fromValue(it) }
        // Submitting closes the dialog first and then saves. The logical page index, not a cid, is
        // passed as characterId.
        RelationshipDialog(
            nicknameInit = initialNickname,
            gender = initialGender,
            relationshipDescInit = initialRelationshipDesc,
            onSubmit = { nickname, gender, relationshipDesc ->
                showRelationDialog = false
                viewModel.saveRelationship(
                    characterId = relationPage,
                    characterName = nickname,
                    characterSex = gender,
                    scenarioDescription = relationshipDesc
                )
            },
            onDismiss = {
                showRelationDialog = false
            }
        )
    }
}


/**
 * Draws the tab strip that sits over the header, plus the story-list entry point. For someone
 * else's character with no DLC it draws nothing at all, including the dialog. Tab taps animate the
 * pager directly. Selecting a story from the dialog goes through updateCurrentIndex with the DLC
 * id instead.
 */
@Composable
fun CharacterScreenSelector(
    modifier: Modifier,
    dlcCharacterList: List<DlcInfo>,
    tags: List<String>,
    isSelf: Boolean,
    pagerState: PagerState,
    updateCurrentIndex: (Long) -> Unit,
    moreForStore: (DlcFrom) -> Unit,
    dlcSelected: (Long, Boolean) -> Unit,
    relationOnclick: (Long) -> Unit,
    moreForInfo: (DlcInfo) -> Unit,
    onEvent: (String) -> Unit,
) {
    if (!isSelf && dlcCharacterList.isEmpty()) return
    var isOpenStoryList by remember { mutableStateOf(false) }

    Box(modifier = modifier.fillMaxWidth()) {
        Row(modifier = Modifier.align(Alignment.Center), verticalAlignment = Alignment.CenterVertically) {
            val scope = rememberCoroutineScope()
            Row(
                modifier = Modifier
                    .background(
                        color = CharacterColor.characterDark, shape = RoundedCornerShape(12.dp)
                    )
                    .padding(vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Spacer(Modifier.width(UIConst.Character.spacing))
                // Tabs only appear when DLC entries exist, so a screen holding only the character
                // page shows no tab row.
                if (dlcCharacterList.isNotEmpty()) {
                    // The selected tab and the indicator both follow pagerState.currentPage, which
                    // assumes tags and pager pages line up one to one. The width is capped at six
                    // item widths plus spacing, beyond which the row scrolls.
                    AtaTabRow(
                        selectedTabIndex = pagerState.currentPage,
                        modifier = Modifier
                            .wrapContentWidth()
                            .widthIn(max = (UIConst.Character.itemWidth + UIConst.Character.spacing) * 6),
                        edgePadding = 0.dp,
                        indicator = { tabPositions ->
                            Box(
                                modifier = Modifier
                                    .tabIndicatorOffset(tabPositions[pagerState.currentPage])
                                    .fillMaxSize()
                                    .border(
                                        1.2.dp,
                                        CharacterColor.characterAccent,
                                        RoundedCornerShape(UIConst.Character.itemCorner)
                                    )
                            ) {
                                AsyncImage(
                                    com.elberio.atares.R.drawable.ic_tab_selected,
                                    modifier = Modifier
                                        .size(15.dp)
                                        .align(Alignment.BottomEnd)
                                        .padding(2.dp)
                                )
                            }
                        },
                        tabSpacing = UIConst.Character.spacing
                    ) {
                        // Tapping a tab animates the pager to the page with the same index.
                        tags.forEachIndexed { index, title ->
                            TabNoClickRipple(
                                selected = pagerState.currentPage == index,
                                onClick = {
                                    scope.launch { pagerState.animateScrollToPage(index) }
                                },
                                modifier = Modifier,
                                selectedContentColor = Color.White,
                                unselectedContentColor = Color.White
                            ) {
                                Text(text = title)
                            }
                        }
                    }
                }
                // Only the owner gets the add button, which opens the DLC store with the Profile
                // source.
                if (isSelf) {
                    Box(
                        modifier = Modifier
                            .size(UIConst.Character.itemWidth, UIConst.Character.itemHeight)
                            .clickWithShape(RoundedCornerShape(UIConst.Character.itemCorner), Color.Transparent) {
                                moreForStore(DlcFrom.Profile)
                            }
                    ) {
                        AsyncImage(
                            com.elberio.atares.R.drawable.ic_add_story,
                            modifier = Modifier
                                .size(14.dp)
                                .align(Alignment.Center)
                        )
                    }
                    // With no DLC yet, a tappable hint next to the add button opens the store as
                    // well. Otherwise only a 6dp gap follows the button.
                    if (dlcCharacterList.isEmpty()) {
                        Row(modifier = Modifier.noRippleClickable { moreForStore(DlcFrom.Profile) }) {
                            Spacer(modifier = Modifier.width(7.dp))
                            Text(
                                text = stringResource(id = com.elberio.atares.R.string.add_story_tip),
                                color = MaterialTheme.colorScheme.onBackground,
                                fontSize = 12.sp
                            )
                            Spacer(modifier = Modifier.width(10.dp))
                        }
                    } else {
                        Spacer(modifier = Modifier.width(6.dp))
                    }
                }
            }
            Spacer(modifier = Modifier.width(6.dp))
            // The story-list button shows the DLC count. Tapping it opens DlcFeedDialog and
            // reports the STORY_LIST_CLICK event.
            if (dlcCharacterList.isNotEmpty()) {
                Column(
                    modifier = Modifier
                        .size(30.dp, 60.dp)
                        .clickWithShape(RoundedCornerShape(10.dp), CharacterColor.characterDark) {
                            isOpenStoryList = true
                            onEvent("STORY_LIST_CLICK")
                        },
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Spacer(modifier = Modifier.height(5.dp))
                    AsyncImage(com.elberio.atares.R.drawable.ic_story_list, modifier = Modifier.size(30.dp))
                    Text(
                        text = dlcCharacterList.size.toString(),
                        color = CharacterColor.white,
                        fontSize = 12.sp
                    )
                }
            }
        }
    }

    // Always composed, with visibility controlled by isOpenStoryList. The callbacks for picking a
    // DLC, opening the store and opening info each close the dialog. The toggle and relation
    // callbacks pass through without closing it.
    DlcFeedDialog(
        isOpenStoryList,
        isSelf,
        dlcCharacterList,
        { isOpenStoryList = false },
        { dlcId ->
            updateCurrentIndex(dlcId)
            isOpenStoryList = false
        },
        { cid, selected -> dlcSelected(cid, selected) },
        {
            isOpenStoryList = false
            moreForStore(DlcFrom.StoryList)
        },
        { cid -> relationOnclick(cid) },
        {
            moreForInfo(it)
            isOpenStoryList = false
        }
    )
}


/**
 * Draws a 50dp row made of a gray label, a 1dp by 9dp divider and the value. The value takes the
 * remaining width and is cut to one line with an ellipsis. A null name is shown as empty text.
 */
@Composable
fun RoleRow(key: String, name: String?) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Spacer(modifier = Modifier.width(18.dp))
        Text(
            text = key,
            color = CharacterColor.characterGray,
            fontSize = 12.sp,
            fontWeight = FontWeight.Normal
        )
        Spacer(modifier = Modifier.width(8.dp))
        Box(
            modifier = Modifier
                .width(1.dp)
                .height(9.dp)
                .background(color = CharacterColor.characterBg)
        )
        Spacer(modifier = Modifier.width(11.dp))
        Text(
            text = name ?: "",
            modifier = Modifier.weight(1.0f),
            color = CharacterColor.characterWhite,
            fontSize = 15.sp,
            fontWeight = FontWeight.Normal,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Spacer(
            modifier = Modifier.width(15.dp)
        )
    }
}
