/*
 * Binds one message to a handler so that it can run as a zero-argument callback.
 */
package com.elberio.core_app.chat

class MoreRefreshInvokeWithMsg(
    private val onMsg: (com.norvonor.httplib.im.ImMsgData) -> Unit,
    private val msg: com.norvonor.httplib.im.ImMsgData,
) : () -> Unit {
    override fun invoke() {
        onMsg(msg)
    }
}
