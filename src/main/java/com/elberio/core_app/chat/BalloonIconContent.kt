/*
 * Draws the avatar drawable as a clickable image for a balloon. A tap dismisses the given
 * BalloonWindow and then opens the chat through the view model, using the held scope and context.
 */
package com.elberio.core_app.chat

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.elberio.atares.R
import com.elberio.utils.AsyncImage
import com.skydoves.balloon.compose.BalloonWindow
import kotlinx.coroutines.CoroutineScope

internal class BalloonIconContent(
    private val scope: CoroutineScope,
    private val model: ChatViewModel,
    private val context: Context
) {
    @Composable
    fun drawBalloonIcon(ballon: BalloonWindow) {
        val appName = R.drawable.ic_ai_avatar
        // A new action is built on each composition and bound to the window passed in, so each tap
        // dismisses that window.
        val clickAction = DismissAndOpenChatAction(ballon, scope, model, context)
        val modifier = Modifier.clickable(onClick = clickAction)
        AsyncImage(
            data = appName,
            modifier = modifier
        )
    }
}
