/*
 * Composes one row of a lazy chat list from the message at a given index, inside a highlight-drawn
 * Box and a padded Column. The row's body is chosen by mtype: normal and guide messages get a full
 * ChatItem with memory-ball selection, back handling and view-model callbacks; safe notices,
 * character cards and suggested replies get their own items. Other mtypes draw only the trailing
 * spacer. When no memory-ball selection is running, the row may also start a load-more query and,
 * at index 0, add a waiting or speech-recognition item. The caller owns the shared states, and the
 * callbacks write back into loading, alertDialogState and the selection values.
 */
package com.elberio.core_app.chat

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import com.norvonor.httplib.im.ImMsgData
import com.norvonor.httplib.im.ImMsgMtype
import com.elberio.atares.R
import com.elberio.baseui.UIConst
import com.elberio.baseui.base.AtaAlertDialogData

/**
 * Holds the states and callbacks a row needs; Render indexes messages, while the load-more check
 * measures against allMessages, so the two lists may differ in size.
 */
class ChatScreenItemRenderer(
    private val messages: List<ImMsgData>,
    private val loading: MutableState<Boolean>,
    private val memoryBallInfo: State<MemoryBallUIInfo>,
    private val beginMid: State<String?>,
    private val endMid: State<String?>,
    private val characterInfo: State<String>,
    private val allMessages: List<ImMsgData>,
    private val showWaitingItem: State<Boolean>,
    private val viewModel: ChatViewModel,
    private val asrCount: State<Int>,
    private val asrText: State<String>,
    private val alertDialogState: MutableState<AtaAlertDialogData>,
    private val context: Context,
    private val selectCount: MutableState<Offset>,
    private val selectedItems: MutableState<Dp>,
    private val density: Density,
    private val endItem: MutableState<Offset>,
    private val loadMoreVisible: MutableState<Boolean>
) {
    @Composable
    fun LazyItemScope.Render(index: Int) {
            // The index must lie within messages, or this throws.
            val msgData = messages[index]
            val modifier = Modifier
            // The highlight is drawn from this message and the current loading flag around the
            // whole row.
            val modifier2 = modifier.drawWithContent(HighlightDrawer(msgData, loading)::drawHighlight)
            Box(modifier = modifier2, contentAlignment = Alignment.TopStart) {
            val verticalPadding = 0.0f
            val paddingModifier = modifier.padding(horizontal = UIConst.horizontalPadding, vertical = verticalPadding.dp)
            Column(modifier = paddingModifier, verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            // A null showTime is treated like false, so no time header is shown.
            if (msgData.showTime == true) {
                TimeItem(msgData)
            }
            val mtype = msgData.mtype
            // Normal and DLC_GUIDE messages share this one rendering path.
            if (mtype == ImMsgMtype.Normal.value || mtype == ImMsgMtype.DLC_GUIDE.value) {
                val tip = stringResource(R.string.chat_confirm_tip)
                val currentInfo = memoryBallInfo
                // Memory point editing is active while a begin/end selection is running on a normal message
                val showEditMemoryPoint =
                    (currentInfo.value.state == MemoryBallUIState.SELECT_BEGIN || currentInfo.value.state == MemoryBallUIState.SELECT_END) &&
                        (msgData.mtype == ImMsgMtype.Normal.value || msgData.mtype == ImMsgMtype.DLC_GUIDE.value)
                // While a selection is being edited, back presses go to RetryAction.onRetry
                // instead of the default back behaviour; otherwise this handler is disabled.
                BackHandler(showEditMemoryPoint, RetryAction(viewModel)::onRetry)
                // Gets the selection state and geometry holders; its RenderItem becomes the row
                // content passed to ChatItem below.
                val lb = MemoryBallItemContent(
                    showEditMemoryPoint,
                    memoryBallInfo,
                    msgData,
                    selectCount,
                    index,
                    selectedItems,
                    density,
                    endItem,
                    viewModel,
                    context
                )
                val chatContentItem: @Composable RowScope.() -> Unit = { with(lb) { RenderItem() } }
                // Every flag after loading is forced false while a selection is being edited. The
                // later flag holds only at index 0 for a message that is not own, passes
                // isNotUtypeOne and is not the end mid. For example, another party's message at
                // index 0 whose mid differs from endMid gives true. The last argument is the
                // message at index + 1, or null for the final row.
                ChatItem(
                    msgData,
                    false,
                    loading.value,
                    !showEditMemoryPoint && beginMid.value == msgData.mid,
                    !showEditMemoryPoint,
                    !showEditMemoryPoint && endMid.value == msgData.mid,
                    !showEditMemoryPoint && index == 0 && !msgData.isOwnMessage() && msgData.isNotUtypeOne() && endMid.value != msgData.mid,
                    RemoveMsgAction(viewModel, msgData)::invoke,
                    ReplaceMsgAction(viewModel)::invoke,
                    {
                        // Loading is cleared before the confirm dialog is shown; OK goes to
                        // ConfirmDeleteAction and Cancel to HideDialogAction.
                        loading.value = false
                        // Replacing the whole dialog state shows the delete confirmation; it stays
                        // visible until one of the two actions changes it.
                        alertDialogState.value =
                            AtaAlertDialogData(
                                show = true,
                                text = tip,
                                onClickOk = ConfirmDeleteAction(viewModel, msgData, alertDialogState)::invoke,
                                onClickCancel = HideDialogAction(alertDialogState)::invoke
                            )
                    },
                    {
                        // Both buttons first reset the dialog to a default AtaAlertDialogData, and
                        // onGoBack runs only after OK. It reuses the same confirm tip text as the
                        // delete dialog.
                        val tipOk = AtaAlertDialogData(show = true, text = tip, onClickOk = {
                            alertDialogState.value = AtaAlertDialogData()
                            viewModel.onGoBack(msgData)
                        }, onClickCancel = {
                            alertDialogState.value = AtaAlertDialogData()
                        })
                        // Assigning this shows the go-back confirmation built above.
                        alertDialogState.value = tipOk
                    },
                    { viewModel.removeMsg(msgData) },
                    { viewModel.onLike(context, msgData) },
                    { viewModel.onVoiceToText(msgData) },
                    { viewModel.onMsgClick(msgData) },
                    DeleteMessageAction(viewModel, msgData)::deleteMessage,
                    HandleMessageAction(viewModel, context, msgData)::handleMessage,
                    chatContentItem,
                    ResendMsgAction(viewModel, context, msgData)::invoke,
                    messages.getOrNull(index + 1),
                )
            } else if (mtype == ImMsgMtype.SafeNotify.value) {
                // Safe notices have no actions wired in.
                SafeNotifyItem(msgData)
            } else if (mtype == ImMsgMtype.CharacterCard.value) {
                // The card reads the current characterInfo string, so the row recomposes when that
                // state changes.
                val viewModelCardInfo = characterInfo.value
                val cardTip = AvatarClickAction(viewModel, context)::invoke
                CharacterInfoCard(viewModelCardInfo, msgData, cardTip)
            } else if (mtype == ImMsgMtype.SuggestReply.value) {
                // Tapping a suggestion sends its text through SendTextAction for this message.
                val suggestSendText = SendTextAction(viewModel, msgData)::invoke
                SuggestReplyCard(msgData, suggestSendText)
                // Keyed on Unit, so OpenerShowEffect runs once each time this row enters
                // composition, not on every recomposition.
                LaunchedEffect(Unit) {
                    OpenerShowEffect(viewModel, msgData)()
                }
            }
            // Every row ends with this 12 dp gap, including rows whose mtype matched no branch.
            Spacer(modifier.height(12.dp).fillMaxWidth())
            // Load-more and the waiting items are suppressed during any memory-ball selection.
            if (memoryBallInfo.value.state == MemoryBallUIState.NONE) {
                // Load more once the list is scrolled close to its oldest messages
                if (loadMoreVisible.value && allMessages.size - index < 5) {
                    // Fires once when this condition first holds in composition. With 20 messages,
                    // index 16 gives 20 - 16 = 4 < 5 and triggers it, while index 15 gives 5 and
                    // does not.
                    LaunchedEffect(Unit) {
                        RetryQueryEffect(viewModel)()
                    }
                }
                // Only the first row can host the extra status item below its message.
                if (index == 0) {
                    // The waiting item takes priority; the speech item shows only when waiting is
                    // off.
                    if (showWaitingItem.value) {
                        val viewModelMid = characterInfo.value
                        WaitingItem(viewModelMid, viewModel.titleFlow.value)
                        Spacer(modifier.height(12.dp).fillMaxWidth())
                    } else if (asrCount.value > 0) {
                        // Shown only while asrCount is positive, together with the current
                        // recognised text.
                        WaitingAsrItem(asrCount.value, asrText.value)
                        Spacer(modifier.height(12.dp).fillMaxWidth())
                    }
                }
            }
            }
            }
    }
}
