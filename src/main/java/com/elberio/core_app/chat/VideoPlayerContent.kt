package com.elberio.core_app.chat

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.elberio.atares.R
import com.elberio.utils.player.AtaVideoPlayer

/**
 * Full-width player with a fixed height. url and title are State objects, so the player recomposes
 * when they change.
 */
internal class VideoPlayerContent(
    private val videoHeight: Dp,
    private val url: State<String?>,
    private val title: State<String>,
    private val expanded: MutableState<Boolean>,
) {
    @Composable
    fun renderVideo() {
        // Each value is read during composition, so a change to url, title (the cover) or expanded
        // recomposes the player with the new value.
        AtaVideoPlayer(
            modifier = Modifier.fillMaxWidth().height(videoHeight),
            autoPlay = expanded.value,
            videoUrl = url.value,
            coverUrl = title.value,
            placeholder = R.drawable.V,
            tag = "chat",
        )
    }
}
