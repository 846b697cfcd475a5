/*
 * Shows a muted, looping network video that fills a given box while keeping the video's aspect
 * ratio, with a cover image drawn over it until playback has settled. AtaSimpleVideoPlayer wraps
 * the library VideoPlayer, keeps the ExoPlayer it hands back in state, and resizes its box
 * whenever the reported video size changes, reading and writing the ratio in VideoInfoCache by
 * URL. AtaVideoPlayer reads its own constraints, decides whether to compose the player, and passes
 * a first-frame callback that sets a loaded flag after a delay, which hides the cover. Play and
 * pause follow autoPlay through a LaunchedEffect on the stored player.
 */
package com.elberio.utils.player

import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.elberio.utils.AtaAsyncImage
import com.elberio.utils.log.EasyLog
import io.sanghun.compose.video.VideoPlayer
import io.sanghun.compose.video.RepeatMode
import io.sanghun.compose.video.controller.VideoPlayerControllerConfig
import io.sanghun.compose.video.uri.VideoPlayerMediaItem
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

@OptIn(UnstableApi::class)
@Composable
fun AtaSimpleVideoPlayer(
    width: Dp,
    height: Dp,
    videoUrl: String,
    autoPlay: Boolean = true,
    tag: String = "",
    onFirstFrame: () -> Unit = {}
) {
    EasyLog.debug("AtaVideoPlayer-$tag $videoUrl")
    // Keyed on videoUrl, so a new URL re-reads the cached ratio. The starting height below is
    // width divided by it, e.g. 360dp at 16/9 gives 202.5dp. widthDp and heightDp have no key and
    // change only in onVideoSizeChanged.
    val ratio = remember(videoUrl) { mutableFloatStateOf(VideoInfoCache.getAspectRatio(videoUrl)) }
    var widthDp by remember { mutableStateOf(width) }
    var heightDp by remember { mutableStateOf(width / ratio.value) }
    // Stays null until the library runs playerInstance. Until then the play and pause calls in the
    // LaunchedEffect do nothing.
    var player by remember { mutableStateOf<ExoPlayer?>(null) }

    // The two scroll modifiers let the box grow wider or taller than the space it is given when
    // the video is widened to fill the height.
    Column(modifier = Modifier
        .fillMaxWidth()
        .horizontalScroll(rememberScrollState())
        .verticalScroll(rememberScrollState()),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start) {
        // When widthDp is larger than width, the x offset is negative and shifts the box left to
        // centre the overflow. For example, width 300dp and widthDp 400dp give x = -50dp.
        Box(Modifier
            .size(widthDp, heightDp)
            .align(Alignment.CenterHorizontally)
            .offset(x = (width - widthDp) / 2, y = 0.dp),
            contentAlignment = Alignment.TopStart) {

            // autoPlay is always true here, whatever the parameter says. The later LaunchedEffect
            // then plays or pauses. volume 0 mutes the video and RepeatMode.ALL loops it.
            VideoPlayer(
                mediaItems = listOf(
                    VideoPlayerMediaItem.NetworkMediaItem(
                        url = videoUrl)),
                handleLifecycle = false,
                autoPlay = true,
                usePlayerController = false,
                enablePip = false,
                handleAudioFocus = true,
                controllerConfig = VideoPlayerControllerConfig(
                    showSubtitleButton = false,
                    showSpeedAndPitchOverlay = false,
                    showCurrentTimeAndTotalTime = false,
                    showBufferingProgress = false,
                    showForwardIncrementButton = false,
                    showBackwardIncrementButton = false,
                    showBackTrackButton = false,
                    showNextTrackButton = false,
                    showRepeatModeButton = false,
                    showFullScreenButton = false,
                    controllerShowTimeMilliSeconds = 0,
                    controllerAutoShow = false,
                ),
                volume = 0.0f,
                repeatMode = RepeatMode.ALL,
                onCurrentTimeChanged = { _: Long -> },
                modifier = Modifier.fillMaxWidth(),
                playerInstance = {
                    player = this
                    addListener(object : Player.Listener {
                        override fun onPlaybackStateChanged(playbackState: Int) {
                            super.onPlaybackStateChanged(playbackState)
                            EasyLog.log("AtaVideoPlayer-$tag onPlaybackStateChanged $playbackState $player", 4)
                        }

                        override fun onRenderedFirstFrame() {
                            super.onRenderedFirstFrame()
                            // The caller's callback runs before the log line, on every first-frame
                            // event the player reports.
                            onFirstFrame()
                            EasyLog.log("AtaVideoPlayer-$tag onRenderedFirstFrame", 4)
                        }

                        override fun onVideoSizeChanged(videoSize: VideoSize) {
                            super.onVideoSizeChanged(videoSize)
                            EasyLog.log("AtaVideoPlayer-$tag onVideoSizeChanged ${videoSize.width}-${videoSize.height}  $player", 4)
                            val w = videoSize.width
                            val h = videoSize.height
                            // Sizes with a zero dimension are skipped, so the ratio never divides
                            // by zero.
                            if (w > 0 && h > 0) {
                                ratio.value = w.toFloat() / h.toFloat()
                                VideoInfoCache.put(videoUrl, ratio.value)
                                // Sizes the box to cover the area. For width 360dp, height 640dp
                                // and a 1920x1080 video, the ratio is about 1.778. newHeight is
                                // 202.5dp, which is below 640, so the height becomes 640dp and the
                                // width about 1137.8dp. A 1080x1920 video gives newHeight 640dp,
                                // which is not less, so the box stays 360x640dp.
                                val newHeight = width / ratio.value
                                // Too short for the available height: fill the height and widen instead
                                if (newHeight < height) {
                                    heightDp = height
                                    widthDp = heightDp * ratio.value
                                } else {
                                    heightDp = newHeight
                                    widthDp = width
                                }
                            }
                        }

                        override fun onPlayerErrorChanged(error: PlaybackException?) {
                            super.onPlayerErrorChanged(error)
                            EasyLog.log("AtaVideoPlayer-$tag onPlayerErrorChanged $error  $player", 6)
                        }

                        override fun onPlayWhenReadyChanged(
                            playWhenReady: Boolean,
                            reason: Int
                        ) {
                            super.onPlayWhenReadyChanged(playWhenReady, reason)
                            EasyLog.log("AtaVideoPlayer-$tag onPlayWhenReadyChanged $playWhenReady $reason $player", 4)
                        }

                        override fun onPlayerError(error: PlaybackException) {
                            super.onPlayerError(error)
                            EasyLog.log("AtaVideoPlayer-$tag onPlayerError $error  $player", 6)
                        }
                    })
                }
            )
        }
    }

    // Runs on first composition and again each time autoPlay changes.
    LaunchedEffect(autoPlay) {
        if (autoPlay){
            player?.play()
        } else {
            player?.pause()
        }
    }

}

@Composable
fun AtaVideoPlayer(modifier: Modifier = Modifier,
                   autoPlay: Boolean,
                   videoUrl: String?,
                   coverUrl: String?,
                   placeholder: Int,
                   tag: String = "") {
    BoxWithConstraints(modifier = modifier) {
        // Reset to false whenever videoUrl changes.
        var loaded by remember(videoUrl) { mutableStateOf(false) }
        // Once loaded, the player stays composed even if autoPlay turns false, so the effect
        // pauses it instead of removing it.
        val showVideo = loaded || (autoPlay && !videoUrl.isNullOrEmpty())

        if (showVideo) {
            val scope = rememberCoroutineScope()

            AtaSimpleVideoPlayer(
                width = maxWidth,
                height = maxHeight,
                videoUrl = videoUrl ?: "",
                autoPlay = autoPlay,
                tag = tag
            ) {
                // Mark as loaded shortly after the first frame is rendered
                scope.launch {
                    // Waits 600 ms after the first frame before hiding the cover. If the scope is
                    // cancelled first, loaded stays false.
                    delay(600)
                    loaded = true
                }
            }
        }

        // The cover is hidden only while loaded, autoPlay and a non-empty URL all hold. Setting
        // autoPlay to false shows the cover again over the paused player. Alpha keeps the image in
        // place instead of removing it from composition.
        val showCover = !(loaded && (autoPlay && !videoUrl.isNullOrEmpty()))
        // If a video URL exists, it is passed as the image data and coverUrl is ignored. The
        // loading placeholder is then null, so only the error image uses placeholder.
        val coverModel = if (!videoUrl.isNullOrEmpty()) videoUrl else coverUrl
        AtaAsyncImage(
            data = coverModel, placeholder = if (!videoUrl.isNullOrEmpty()) null else placeholder,
            error = placeholder, modifier = Modifier
                .fillMaxWidth()
                .alpha(if (showCover) 1f else 0f),
            alignment = Alignment.TopCenter
        )
        // Logs the derived flags on each recomposition of the box content.
        EasyLog.debug("AtaVideoPlayer-$tag $videoUrl play=$autoPlay, loaded=$loaded, showVideo=$showVideo, showCover=$showCover")
    }
}
