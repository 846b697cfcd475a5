/*
 * Callback taking the current and new ImMsgData, whose body ignores both and does nothing.
 */
package com.elberio.core_app.chat

object ChatItemMsgChanged : (com.norvonor.httplib.im.ImMsgData, com.norvonor.httplib.im.ImMsgData) -> Unit {
    override fun invoke(
        curMsg: com.norvonor.httplib.im.ImMsgData,
        newMsg: com.norvonor.httplib.im.ImMsgData,
    ) {
    }
}
