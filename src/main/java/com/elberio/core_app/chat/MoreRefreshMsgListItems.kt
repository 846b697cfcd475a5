/*
 * A reusable list-content function that adds one card per message to a LazyListScope, each drawn
 * by MsgCardContent. Tapping a card passes that message to the callback. Pass the instance
 * wherever a LazyListScope lambda is expected.
 */
package com.elberio.core_app.chat

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import com.norvonor.httplib.im.ImMsgData

class MoreRefreshMsgListItems(
    private val list: List<ImMsgData>,
    private val function : (ImMsgData) -> Unit
): (LazyListScope) -> Unit {
    private fun LazyListScope.addItems() {
        items(list) { data ->
            ChatItemCard(
                content = { with(MsgCardContent(data)) { renderCard() } },
                onClick = {function.invoke(data)}
            )
        }
    }

    override fun invoke(scope: LazyListScope) {
        scope.addItems()
    }
}
