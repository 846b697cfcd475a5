/*
 * Renders one ImMsgData as another party's message by calling showChatItemContent. It passes a
 * small avatar, no edit mode, a transparent selection background and empty avatar-click and
 * hide-menu callbacks.
 */
package com.elberio.core_app.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable

import com.elberio.atares.theme.TextFieldColor

class MoreRefreshComposeMsgItem(private val msg: com.norvonor.httplib.im.ImMsgData) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        showChatItemContent(
            item = msg, isSelf = false,
            onClickAvatar = MoreRefreshComposeNoop1, bigAvatar = false, isEdit = false,
            selectItemBg = TextFieldColor.transparent,
            hideMenu = MoreRefreshComposeNoop2,
        )
    }
}
