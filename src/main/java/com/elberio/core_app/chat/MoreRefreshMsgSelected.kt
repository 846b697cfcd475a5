/*
 * Message callback whose body ignores the given ImMsgData and does nothing.
 */
package com.elberio.core_app.chat

object MoreRefreshMsgSelected : (com.norvonor.httplib.im.ImMsgData) -> Unit {
    override fun invoke(msg: com.norvonor.httplib.im.ImMsgData) {
    }
}
