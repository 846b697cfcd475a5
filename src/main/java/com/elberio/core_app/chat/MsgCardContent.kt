package com.elberio.core_app.chat

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import com.norvonor.httplib.im.ImMsgData
import com.elberio.atares.theme.TextFieldColor

class MsgCardContent(private val data: ImMsgData) {

    @Composable
    fun ColumnScope.renderCard() {
        with(this@renderCard) {
            // Every message renders as a live, non-history, non-last card with transparent
            // highlight; retry and detail taps do nothing.
            showChatItemContent(
                it = data,
                isLast = false,
                onMsgRetry = {},
                canBounce = true
                , isHistory = false, highLightColor = TextFieldColor.transparent,
                toActDetail = {}
            )
        }
    }
}
