/*
 * Turns each CloseChatEvent into a MainNavController.closeChat call; the event's contents are
 * never read, only its arrival matters.
 */
package com.elberio.core_app.main

import com.elberio.core_app.chat.CloseChatEvent
import com.elberio.core_app.router.main.MainNavController

object CloseChatObserver : (CloseChatEvent) -> Unit {
    override fun invoke(event: CloseChatEvent) {
        onCloseChat(event)
    }

    fun onCloseChat(it: CloseChatEvent) {
        MainNavController.closeChat()
    }
}
