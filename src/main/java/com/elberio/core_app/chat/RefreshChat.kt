/*
 * Asks the view model to query messages again via tryQueryMsgs.
 */
package com.elberio.core_app.chat

private class RefreshChat(private val model: ChatViewModel) {
    fun refresh() {
        model.tryQueryMsgs()
    }
}
