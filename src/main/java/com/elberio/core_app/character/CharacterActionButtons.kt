/*
 * Draws a character screen's action bar in one 52dp row: an optional DLC button, an optional
 * comment button, a memory button and a start-chat button that takes the remaining width. All
 * screen state is passed into the constructor, and the row is drawn by calling the instance
 * through invoke. Each button gets its own click-handler object built from those fields
 * (DlcItemAction, OpenCommentAction, MemoryFeedAction, ChatButtonClick), so the click work happens
 * in those types. Thin 1x15dp dividers go only between buttons that are actually shown.
 */
package com.elberio.core_app.character

import android.content.Context
import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.MyScreenColor
import com.elberio.baseui.UIConst
import com.elberio.baseui.common.BlankButton
import com.elberio.baseui.common.FocusButton
import com.elberio.core_app.character.info.CharacterMoreSetting
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.CharacterScope
import com.elberio.core_data.data.DlcInfo

/**
 * The constructor only stores values. moreSettingState is read inside invoke, so a change to its
 * value recomposes the row. pendingDlc and dialogState are handed unchanged to the chat button's
 * handler.
 */
internal class CharacterActionButtons(
    private val moreSettingState: State<CharacterMoreSetting?>,
    private val characterScope: Int,
    private val showDlc: Boolean,
    private val dlcCount: Long,
    private val memoryCount: Long,
    private val isOwner: Boolean,
    private val viewModel: CharacterActivityViewModel,
    private val dlcInfo: DlcInfo,
    private val context: Context,
    private val characterInfo: CharacterInfoResponse,
    private val characterId: Long,
    private val pagerState: PagerState,
    private val chName: String,
    private val avatarUrl: String,
    private val voiceId: Long?,
    private val onAction: (String, (Boolean) -> Unit) -> Unit,
    private val dialogState: State<*>,
    private val pendingDlc: MutableState<DlcInfo>
) {
    /**
     * As an operator, invoke lets callers draw the bar as actionButtons(scope) inside a
     * composable.
     */
    @Composable
    operator fun invoke(animatedVisibilityScope: AnimatedVisibilityScope) {
        Row(
            modifier = Modifier
                .padding(horizontal = 17.dp, vertical = 0.dp)
                .height(52.dp)
                .fillMaxWidth(),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // Comments are offered only on public characters whose settings do not forbid them
            val showComment = moreSettingState.value?.canComment != false &&
                characterScope == CharacterScope.PUBLICK.value
            // The DLC button is the first item, so it has no start padding.
            if (showDlc) {
                BlankButton(
                    Modifier.height(52.dp),
                    Color.Transparent,
                    BtnColor.background,
                    14.sp,
                    stringResource(R.string.dlc),
                    PaddingValues(start = 0.dp, end = 13.dp),
                    DlcItemAction(isOwner, viewModel, dlcInfo, context),
                    icon = R.drawable.ic_dlc
                )
                // This divider goes between DLC and comment. If there is no comment button, the
                // divider before the memory button separates DLC from memory instead.
                if (showComment) {
                    Box(
                        modifier = Modifier
                            .size(1.dp, 15.dp)
                            .background(MyScreenColor.tint)
                    ) {}
                }
            }
            if (showComment) {
                BlankButton(
                    Modifier.height(52.dp),
                    Color.Transparent,
                    BtnColor.background,
                    14.sp,
                    // Counts above the configured maximum are shown as "(max+)"
                    if (dlcCount > 0L) {
                        // The label is built from dlcCount. With a maximum of 99, a count of 150
                        // shows "(99+)", 5 shows "(5)", and 0 or less falls back to the comment
                        // string.
                        if (dlcCount > UIConst.maxCount) "(${UIConst.maxCount}+)" else "($dlcCount)"
                    } else {
                        stringResource(R.string.comment)
                    },
                    PaddingValues(start = 13.dp, end = 13.dp),
                    OpenCommentAction(isOwner, viewModel, characterInfo, dlcInfo, context, characterId, showDlc),
                    icon = R.drawable.ic_comment
                )
            }
            // The memory button keeps zero start padding when it is the first item, so it lines up
            // with the row's 17dp edge. It gets 13dp only after a divider.
            var memoryStartPadding = 0.dp
            // There is exactly one divider before the memory button, shown whenever any button
            // comes before it.
            if (showDlc || showComment) {
                memoryStartPadding = 13.dp
                Box(
                    modifier = Modifier
                        .size(1.dp, 15.dp)
                        .background(MyScreenColor.tint)
                ) {}
            }
            BlankButton(
                Modifier.height(52.dp),
                Color.Transparent,
                BtnColor.background,
                14.sp,
                if (memoryCount > 0L) {
                    // The memory label is capped with UIConst.maxSteps, not maxCount, so it can
                    // use a different limit from the comment label. Counts of zero or less show
                    // the memory string.
                    if (memoryCount > UIConst.maxSteps) "(${UIConst.maxSteps}+)" else "($memoryCount)"
                } else {
                    stringResource(R.string.memory)
                },
                PaddingValues(start = memoryStartPadding, end = 13.dp),
                MemoryFeedAction(
                    viewModel,
                    pagerState,
                    context,
                    characterId,
                    characterInfo,
                    avatarUrl,
                    chName,
                    voiceId,
                    showDlc
                ),
                icon = R.drawable.ic_memory
            )
            // The 5dp gap keeps the chat button apart from the memory button's text.
            Spacer(Modifier.width(5.dp))
            // weight(1f) makes the chat button fill whatever width the other buttons leave, so it
            // gets narrower as more buttons appear.
            FocusButton(
                stringResource(R.string.start_chat),
                onClick = ChatButtonClick(onAction, viewModel, dlcInfo, dialogState, pendingDlc),
                modifier = Modifier
                    .height(36.dp)
                    .weight(1f),
                textSize = 14.sp
            )
        }
    }
}
