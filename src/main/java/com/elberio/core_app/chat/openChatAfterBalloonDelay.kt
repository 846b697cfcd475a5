package com.elberio.core_app.chat

import android.content.Context
import com.skydoves.balloon.compose.BalloonWindow
import kotlinx.coroutines.delay

internal suspend fun openChatAfterBalloonDelay(window: BalloonWindow, model: ChatViewModel, context: Context) {
    // Waits one second only while the balloon is showing; otherwise onClickAvatar runs at once.
    val isShowing = window.balloon.isShowing
    if (isShowing) {
        val dismissDelay = 1000L
        delay(dismissDelay)
    }
    val clickFrom = ClickAvatarFrom.Title
    model.onClickAvatar(context, clickFrom)
}
