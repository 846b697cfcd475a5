package com.elberio.core_app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.ChatColor
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.utils.AsyncCircleImage
import com.elberio.utils.AsyncImage
import com.norvonor.httplib.im.ImMsgData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * One message bubble: own messages on the right on the self colour, the character's on the left
 * beside its avatar. A tap runs hideMenu unless the list is in memory-selection edit mode.
 */
@Composable
fun showChatItemContent(
    item: ImMsgData,
    isSelf: Boolean,
    onClickAvatar: () -> Unit,
    bigAvatar: Boolean,
    isEdit: Boolean,
    selectItemBg: Color,
    hideMenu: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .background(selectItemBg)
            .then(if (isEdit) Modifier else Modifier.noRippleClickable(hideMenu)),
        horizontalArrangement = if (isSelf) Arrangement.End else Arrangement.Start,
    ) {
        if (!isSelf) {
            AsyncCircleImage(
                R.drawable.ic_ai_avatar,
                R.drawable.ic_default_avatar,
                Modifier.size(if (bigAvatar) 40.dp else 28.dp).noRippleClickable(onClickAvatar)
            )
            Spacer(Modifier.width(8.dp))
        }
        val bubble = if (isSelf) TextFieldColor.selfBubbleBg else TextFieldColor.otherBubbleBg
        Text(
            text = item.content,
            modifier = Modifier
                .widthIn(max = 260.dp)
                .drawWithContent(ChatItemCardBubble(isSelf, bubble))
                .padding(horizontal = 12.dp, vertical = 9.dp),
            color = if (isSelf) TextFieldColor.selfBubbleText else TextFieldColor.otherBubbleText,
            fontSize = 15.sp,
        )
    }
}

/**
 * A clickable card column around message content.
 */
@Composable
fun ChatItemCard(content: @Composable ColumnScope.() -> Unit, onClick: () -> Unit) {
    Column(modifier = Modifier.fillMaxWidth().clickable(onClick = onClick), content = content)
}

/**
 * A chat row: the bubble, then (for the character's messages, when the menu is enabled) the
 * actions on it, and at the end the caller's slot (memory-ball selection buttons).
 */
@Composable
fun ChatItem(
    item: ImMsgData,
    isHistory: Boolean,
    highlight: Boolean,
    isBegin: Boolean,
    showMenu: Boolean,
    isEnd: Boolean,
    canRewrite: Boolean,
    onSayMore: () -> Unit,
    onChangeMsg: (ImMsgData, ImMsgData) -> Unit,
    onDelete: () -> Unit,
    onGoBack: () -> Unit,
    onRemove: () -> Unit,
    onLike: () -> Unit,
    onVoiceToText: () -> Unit,
    onClick: () -> Unit,
    onPlayAudio: () -> Unit,
    onMemory: () -> Unit,
    content: @Composable RowScope.() -> Unit,
    onSelectMemory: () -> Unit = {},
    answered: ImMsgData? = null,
) {
    val isSelf = item.isOwnMessage()
    Row(verticalAlignment = Alignment.CenterVertically) {
        Column(modifier = Modifier.weight(1f)) {
            showChatItemContent(
                item = item,
                isSelf = isSelf,
                onClickAvatar = onSelectMemory,
                bigAvatar = !isHistory,
                isEdit = !showMenu,
                selectItemBg = if (highlight || isBegin || isEnd) ChatColor.memoryCountBackground else Color.Transparent,
                hideMenu = onClick,
            )
            if (showMenu) {
                Row(
                    modifier = Modifier.padding(top = 4.dp).align(if (isSelf) Alignment.End else Alignment.Start),
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                ) {
                    val icon = Modifier.size(20.dp)
                    if (item.isAudio()) {
                        AsyncImage(R.drawable.ic_voice, null, icon.noRippleClickable(onPlayAudio))
                        AsyncImage(R.drawable.ic_copy, null, icon.noRippleClickable(onVoiceToText))
                    }
                    if (!isSelf) {
                        AsyncImage(R.drawable.ic_like, null, icon.noRippleClickable(onLike))
                        AsyncImage(R.drawable.ic_memory, null, icon.noRippleClickable(onMemory))
                        if (canRewrite) {
                            AsyncImage(R.drawable.ic_rewrite, null, icon.noRippleClickable(onSayMore))
                            ReplyVersions(item, answered, onChangeMsg)
                        }
                    }
                    AsyncImage(R.drawable.ic_back, null, icon.noRippleClickable(onGoBack))
                    AsyncImage(R.drawable.ic_delete, null, icon.noRippleClickable(onDelete))
                    AsyncImage(R.drawable.ic_more, null, icon.noRippleClickable(onRemove))
                }
            }
        }
        content()
    }
}

/**
 * The newest reply's versions (each "say it more" brings one): "‹ n/m ›" shows which one is on screen
 * and swaps in the previous or next one through onChangeMsg. The versions belong to the message
 * that the reply answers ([answered], the row below it): a reply to another message starts anew,
 * and so does a message older than every version kept (the chat went back).
 */
@Composable
private fun ReplyVersions(item: ImMsgData, answered: ImMsgData?, onChangeMsg: (ImMsgData, ImMsgData) -> Unit) {
    val info = remember(answered?.mid) { MsgRefreshInfo(MsgRefreshState.Idle, false, 0, emptyList()) }
    if (info.cacheItems.none { it.mid == item.mid }) {
        info.cacheItems = if (info.cacheItems.all { it.ctime < item.ctime }) info.cacheItems + item else listOf(item)
    }
    info.curIndex = info.cacheItems.indexOfFirst { it.mid == item.mid }
    info.hasLast = info.curIndex > 0
    if (info.cacheItems.size < 2) return
    val hasNext = info.curIndex < info.cacheItems.size - 1
    val arrow = Modifier.padding(horizontal = 4.dp)
    Text("\u2039", arrow.noRippleClickable { if (info.hasLast) onChangeMsg(item, info.cacheItems[info.curIndex - 1]) },
        color = if (info.hasLast) ChatColor.hintText else Color.Transparent, fontSize = 15.sp)
    Text("${info.curIndex + 1}/${info.cacheItems.size}", color = ChatColor.hintText, fontSize = 12.sp)
    Text("\u203a", arrow.noRippleClickable { if (hasNext) onChangeMsg(item, info.cacheItems[info.curIndex + 1]) },
        color = if (hasNext) ChatColor.hintText else Color.Transparent, fontSize = 15.sp)
}

/** Start-of-range button in memory-ball selection. */
@Composable
fun ItemBtnBegin(modifier: Modifier, selected: Boolean, clickItem: () -> Unit) {
    AsyncImage(
        if (selected) R.drawable.ic_select_on else R.drawable.ic_select_off,
        null,
        modifier.size(22.dp).noRippleClickable(clickItem)
    )
}

/** End-of-range button in memory-ball selection. */
@Composable
fun ItemBtnEnd(modifier: Modifier, selected: Boolean, clickItem: () -> Unit) {
    AsyncImage(
        if (selected) R.drawable.ic_select_checked else R.drawable.ic_select_unchecked,
        null,
        modifier.size(22.dp).noRippleClickable(clickItem)
    )
}

/** Keeps the selection column's width on rows that can't be picked. */
@Composable
fun ItemBtnBlank() {
    Box(modifier = Modifier.size(22.dp).drawWithContent(ItemBtnBlankDraw))
}

/** The time of a message, centred above it. */
@Composable
fun TimeItem(data: ImMsgData) {
    Text(
        text = SimpleDateFormat("MM-dd HH:mm", Locale.getDefault()).format(Date(data.ctime)),
        modifier = Modifier.fillMaxWidth().padding(vertical = 6.dp),
        color = ChatColor.hintText,
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
    )
}

/** A safety notice from the server, shown as centred hint text. */
@Composable
fun SafeNotifyItem(data: ImMsgData) {
    Text(
        text = data.content,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 20.dp),
        color = ChatColor.hintText,
        fontSize = 12.sp,
        textAlign = TextAlign.Center,
    )
}

/** The character's typing bubble while its reply is on the way. */
@Composable
fun WaitingItem(avatar: String, name: String) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        AsyncCircleImage(avatar, R.drawable.ic_default_avatar, Modifier.size(28.dp))
        Spacer(Modifier.width(8.dp))
        Text(
            text = "$name \u2026",
            modifier = Modifier
                .drawWithContent(ChatItemCardBubble(false, TextFieldColor.otherBubbleBg))
                .padding(horizontal = 12.dp, vertical = 9.dp),
            color = TextFieldColor.otherBubbleText,
            fontSize = 15.sp,
        )
    }
}

/** The user's own bubble while speech is being recognised: the seconds so far and the text. */
@Composable
fun WaitingAsrItem(count: Int, text: String) {
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.End) {
        Column(
            modifier = Modifier
                .drawWithContent(ChatItemCardBubble(true, TextFieldColor.selfBubbleBg))
                .padding(horizontal = 12.dp, vertical = 9.dp)
        ) {
            if (text.isEmpty()) ComposableSingletons.ItemsKt.lambda1(this)
            else Text(text = text, color = TextFieldColor.selfBubbleText, fontSize = 15.sp)
            Text(text = "${count}\"", color = TextFieldColor.selfBubbleText, fontSize = 12.sp)
        }
    }
}
