package com.elberio.core_app.chat

import android.content.Context

import androidx.activity.compose.BackHandlerKt
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxKt
import androidx.compose.foundation.layout.ColumnKt
import androidx.compose.foundation.layout.ColumnScopeInstance
import androidx.compose.foundation.layout.PaddingKt
import androidx.compose.foundation.layout.SizeKt
import androidx.compose.foundation.layout.SpacerKt
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Applier
import androidx.compose.runtime.ComposablesKt
import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposerKt
import androidx.compose.runtime.EffectsKt
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SkippableUpdater
import androidx.compose.runtime.State
import androidx.compose.runtime.Updater
import androidx.compose.runtime.internal.ComposableLambdaKt
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.DrawModifierKt
import androidx.compose.ui.layout.LayoutKt
import androidx.compose.ui.node.ComposeUiNode
import androidx.compose.ui.res.StringResources_androidKt
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

import com.norvonor.httplib.im.ImMsgData
import com.norvonor.httplib.im.ImMsgMtype
import com.elberio.atares.R
import com.elberio.baseui.UIConst
import com.elberio.baseui.base.AtaAlertDialogData

/**
 * Renders one chat row: a highlighted box holding a padded column whose content depends on mtype,
 * with extra status rows at index 0.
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
    private val selectCount: MutableState<Int>,
    private val selectedItems: MutableState<Int>,
    private val density: Density,
    private val endItem: MutableState<Int>,
    private val loadMoreVisible: MutableState<Boolean>
) : (LazyItemScope, Int, Composer, Int) -> Unit {
    override operator fun invoke(
        item: LazyItemScope,
        index: Int,
        composer: Composer,
        changed: Int
    ) {
        val i: Int
        // Mask 14 covers bits 1 to 3; they are set from composer.S(item) (4 or 2) only when the
        // caller left all three zero, otherwise changed passes through.
        if ((changed and 14) == 0) {
            i = changed or if (composer.S(item)) 4 else 2
        } else {
            i = changed
        }
        // Same rule for bits 4 to 6 (mask 112), adding 32 or 16 from composer.i(index).
        val dirty: Int = if ((changed and 112) == 0) {
            i or if (composer.i(index)) 32 else 16
        } else {
            i
        }
        // When the bits under mask 731 equal exactly 146 and composer.s() returns true, the body
        // is skipped and only composer.B() runs.
        if (((dirty and 731) xor 146) != 0 || !composer.s()) {
            if (ComposerKt.I()) {
                ComposerKt.U(
                    -1091073711,
                    dirty,
                    -1,
                    "androidx.compose.foundation.lazy.itemsIndexed.<anonymous> (LazyDsl.kt:183)"
                )
            }
            // index must be valid for messages or this throws; the load-more check below compares
            // it with allMessages.size instead.
            val msgData = messages[index]
            val modifier = Modifier.d0
            val modifier2 = DrawModifierKt.d(modifier, ChatItemHighlight(msgData, loading))
            composer.e(733328855)
            val alignment = Alignment.a
            val contentAlignment = alignment.o()
            val measurePolicy = BoxKt.g(contentAlignment, false, composer, 0)
            composer.e(-1323940314)
            val keyHash = ComposablesKt.a(composer, 0)
            val localMap = composer.F()
            val nodeCompanion = ComposeUiNode.g0
            val factory = nodeCompanion.a()
            val materializer = LayoutKt.d(modifier2)
            if (composer.v() !is Applier<*>) {
                ComposablesKt.d()
            }
            composer.r()
            if (composer.m()) {
                composer.y(factory)
            } else {
                composer.H()
            }
            val updater = Updater.a(composer)
            Updater.e(updater, measurePolicy, nodeCompanion.e())
            Updater.e(updater, localMap, nodeCompanion.g())
            val setKeyHash = nodeCompanion.b()
            if (updater.m() || updater.f() != keyHash) {
                updater.J(keyHash)
                updater.A(keyHash, setKeyHash)
            }
            materializer.z(SkippableUpdater.a(SkippableUpdater.b(composer)), composer, 0)
            composer.e(2058660585)
            val verticalPadding = 0.0f
            // Vertical padding is zero, so only UIConst.horizontalPadding insets the column; space
            // between rows comes from the 12 dp spacer below.
            val paddingModifier = PaddingKt.j(modifier, UIConst.horizontalPadding, Dp.g(verticalPadding))
            composer.e(-483455358)
            val arrangement = Arrangement.a.g()
            val startAlignment = alignment.k()
            val measurePolicy2 = ColumnKt.a(arrangement, startAlignment, composer, 0)
            composer.e(-1323940314)
            val keyHash2 = ComposablesKt.a(composer, 0)
            val localMap2 = composer.F()
            val factory2 = nodeCompanion.a()
            val materializer2 = LayoutKt.d(paddingModifier)
            if (composer.v() !is Applier<*>) {
                ComposablesKt.d()
            }
            composer.r()
            if (composer.m()) {
                composer.y(factory2)
            } else {
                composer.H()
            }
            val updater2 = Updater.a(composer)
            Updater.e(updater2, measurePolicy2, nodeCompanion.e())
            Updater.e(updater2, localMap2, nodeCompanion.g())
            val setKeyHash2 = nodeCompanion.b()
            if (updater2.m() || updater2.f() != keyHash2) {
                updater2.J(keyHash2)
                updater2.A(keyHash2, setKeyHash2)
            }
            materializer2.z(
                SkippableUpdater.a(
                    SkippableUpdater.b(
                        composer
                    )
                ), composer, 0
            )
            composer.e(2058660585)
            val columnScope = ColumnScopeInstance.a
            composer.e(1312083367)
            // showTime is nullable; null counts as false, so no time header is shown.
            if (msgData.showTime == true) {
                TimeItem(msgData, composer, 8)
            }
            composer.O()
            val mtype = msgData.mtype
            // Normal and DLC_GUIDE share the full ChatItem. SafeNotify, CharacterCard and
            // SuggestReply get their own cards, and any other mtype renders only the spacer.
            if (mtype == ImMsgMtype.Normal.value || mtype == ImMsgMtype.DLC_GUIDE.value) {
                composer.e(1312083656)
                val tip = StringResources_androidKt.a(R.string.chat_confirm_tip, composer, 0)
                val currentInfo = memoryBallInfo
                // Memory point editing is active while a begin/end selection is running on a normal message
                val showEditMemoryPoint =
                    (currentInfo.value.state == MemoryBallUIState.SELECT_BEGIN || currentInfo.value.state == MemoryBallUIState.SELECT_END) &&
                        (msgData.mtype == ImMsgMtype.Normal.value || msgData.mtype == ImMsgMtype.DLC_GUIDE.value)
                BackHandlerKt.a(showEditMemoryPoint, ChatItemOnRetry(viewModel), composer, 0, 0)
                val lb = ChatItemRenderItem(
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
                val chatContentItem = ComposableLambdaKt.b(composer, -1536875932, true, lb)
                // While memory-point editing is active, the begin and end marker flags and the
                // fifth flag are forced false. The seventh flag also needs index 0, a message not
                // the user's own, isNotUtypeOne, and a mid different from endMid.
                ChatItem(
                    msgData,
                    false,
                    loading.value,
                    !showEditMemoryPoint && beginMid.value == msgData.mid,
                    !showEditMemoryPoint,
                    !showEditMemoryPoint && endMid.value == msgData.mid,
                    !showEditMemoryPoint && index == 0 && !msgData.isOwnMessage() && msgData.isNotUtypeOne && endMid.value != msgData.mid,
                    ChatItemRemoveMsg(viewModel, msgData),
                    ChatItemOnMsgReplaced(viewModel),
                    {
                        // Loading is cleared before the confirm dialog is shown; OK goes to
                        // ChatItemConfirmDelete and Cancel to ChatItemHideDialog.
                        loading.value = false
                        updateAlertData(
                            alertDialogState,
                            AtaAlertDialogData(
                                show = true,
                                text = tip,
                                onClickOk = ChatItemConfirmDelete(viewModel, msgData, alertDialogState),
                                onClickCancel = ChatItemHideDialog(alertDialogState)
                            )
                        )
                    },
                    {
                        // Both buttons first reset the dialog to a default AtaAlertDialogData, and
                        // goBack runs only after OK. It reuses the same confirm tip text as the
                        // delete dialog.
                        val tipOk = AtaAlertDialogData(show = true, text = tip, onClickOk = {
                            alertDialogState.value = AtaAlertDialogData()
                            viewModel.goBack(msgData)
                        }, onClickCancel = {
                            alertDialogState.value = AtaAlertDialogData()
                        })
                        alertDialogState.value = tipOk
                    },
                    { viewModel.deleteMessage(context, msgData) },
                    { viewModel.handleMessage(context, msgData) },
                    { viewModel.resendMsg(msgData) },
                    { viewModel.onMsgClick(msgData) },
                    ChatItemMessageAction(viewModel, msgData),
                    ChatItemHandleMessage(viewModel, context, msgData),
                    chatContentItem,
                    ChatItemResendMsg(viewModel, context, msgData),
                    composer, 8, 12582912, 2
                )
                composer.O()
            } else if (mtype == ImMsgMtype.SafeNotify.value) {
                composer.e(1312095714)
                SafeNotifyItem(msgData, composer, 8)
                composer.O()
            } else if (mtype == ImMsgMtype.CharacterCard.value) {
                composer.e(1312095917)
                // Every character card reads the same shared characterInfo value, whichever
                // message it belongs to.
                val viewModelCardInfo = characterInfo.value
                val cardTip = ChatItemAvatarClick(viewModel, context)
                CharacterInfoCard(viewModelCardInfo, msgData, cardTip, composer, 64)
                composer.O()
            } else if (mtype == ImMsgMtype.SuggestReply.value) {
                composer.e(1312096438)
                val suggestSendText = ChatItemSendText(viewModel, msgData)
                SuggestReplyCard(msgData, suggestSendText, composer, 8)
                // Unit is the only key passed here, and it never differs between recompositions of
                // this row.
                EffectsKt.f(
                    Unit,
                    ChatItemSuggestEffect(viewModel, msgData, null),
                    composer,
                    70
                )
                composer.O()
            } else {
                composer.e(1312097205)
                composer.O()
            }
            // The 12 dp spacer follows every row, including mtypes that render nothing else.
            SpacerKt.a(
                SizeKt.h(
                    SizeKt.i(
                        modifier,
                        Dp.g(12f)
                    ), 0.0f, 1, null
                ), composer, 6
            )
            composer.e(718215129)
            // Load-more and the index 0 status rows appear only while the memory-ball state is
            // NONE.
            if (memoryBallInfo.value.state == MemoryBallUIState.NONE) {
                composer.e(1312097636)
                // Load more once the list is scrolled close to its oldest messages
                if (loadMoreVisible.value && allMessages.size - index < 5) {
                    // With 40 entries in allMessages, indices 36 to 39 qualify (40 - 36 = 4, below
                    // 5); index 35 gives 5 and does not.
                    EffectsKt.f(Unit, ChatItemLoadMoreEffect(viewModel, null), composer, 70)
                }
                composer.O()
                // Waiting and ASR rows attach only to index 0. Waiting wins over ASR, and the ASR
                // row also needs a count above zero.
                if (index == 0) {
                    if (showWaitingItem.value) {
                        composer.e(1312098051)
                        val viewModelMid = characterInfo.value
                        WaitingItem(viewModelMid, viewModel.waitingInfo(), composer, 0)
                        SpacerKt.a(SizeKt.h(SizeKt.i(modifier, Dp.g(12f)), 0.0f, 1, null), composer, 6)
                        composer.O()
                    } else if (asrCount.value > 0) {
                        composer.e(1312098752)
                        WaitingAsrItem(asrCount.value, asrText.value, composer, 0)
                        SpacerKt.a(SizeKt.h(SizeKt.i(modifier, Dp.g(12f)), 0.0f, 1, null), composer, 6)
                        composer.O()
                    } else {
                        composer.e(1312099414)
                        composer.O()
                    }
                }
            }
            composer.O()
            composer.O()
            composer.P()
            composer.O()
            composer.O()
            composer.O()
            composer.P()
            composer.O()
            composer.O()
            if (ComposerKt.I()) {
                ComposerKt.T()
            }
        } else {
            composer.B()
        }
    }
}
