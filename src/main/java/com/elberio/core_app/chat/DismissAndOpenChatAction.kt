/*
 * Dismisses the balloon window at once, then launches openChatAfterBalloonDelay in the given
 * scope. That function waits one second if the balloon is still showing and then opens the chat.
 */
package com.elberio.core_app.chat

import android.content.Context
import com.skydoves.balloon.compose.BalloonWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class DismissAndOpenChatAction(
    private val window: BalloonWindow,
    private val scope: CoroutineScope,
    private val model: ChatViewModel,
    private val context: Context
) : Function0<Unit> {
    override fun invoke() {
        window.dismiss()

        scope.launch {
            openChatAfterBalloonDelay(window, model, context)
        }
    }
}
