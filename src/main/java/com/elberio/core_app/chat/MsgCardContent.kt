package com.elberio.core_app.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.norvonor.httplib.im.ImMsgData
import com.elberio.atares.theme.TextFieldColor

class MsgCardContent(private val data: ImMsgData) {

    @Composable
    fun ColumnScope.renderCard() {
        with(this@renderCard) {
            // Every message renders as the character's bubble with a big avatar on a transparent
            // background; avatar and bubble taps do nothing.
            showChatItemContent(
                item = data,
                isSelf = false,
                onClickAvatar = {},
                bigAvatar = true
                , isEdit = false, selectItemBg = TextFieldColor.transparent,
                hideMenu = {}
            )
        }
    }
}
