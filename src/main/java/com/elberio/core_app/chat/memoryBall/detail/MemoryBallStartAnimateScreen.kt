/*
 * Shows a memory ball's intro video and steps through its content items, with all data and actions
 * going through DlcAnimateViewModel. The screen reads the memory ball info, character name and DLC
 * title directly, and collects the current item, next-enabled and audio-playing flows as state. A
 * tap anywhere advances to the next item, while the back and skip buttons hand their actions to
 * the view model. The video player gets a visibility flag that turns true only once the shared
 * element transition settles.
 */
package com.elberio.core_app.chat.memoryBall.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.baseui.base.MidGradientBox
import com.elberio.baseui.base.TopGradientBox
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.character.info.DlcAnimateContentPage
import com.elberio.core_app.character.info.DlcAnimateViewModel
import com.elberio.utils.AsyncImage
import com.elberio.utils.log.EasyLog
import com.elberio.utils.player.AtaVideoPlayer
import com.mxalbert.sharedelements.SharedMaterialContainer

@Composable
fun MemoryBallStartAnimateScreen(
    onBack:()->Unit = {},
    dlcViewModel: DlcAnimateViewModel
) {
    // If the view model has no memory ball info, the screen draws nothing.
    val dlcInfo = dlcViewModel.memoryBallInfo ?: return
    val characterName = dlcViewModel.characterName
    val dlcTitle = dlcViewModel.dlcTitle

   // A new item from the flow triggers recomposition; while it is null, no content page is shown.
   val currentItem by dlcViewModel.currentItemFlow.collectAsState()
    EasyLog.log("DlcAnimateScreen $currentItem")
    // Nothing here sets this back to false, so once the transition settles the player stays
    // visible, including after state restoration.
    var itemsVisible by rememberSaveable { mutableStateOf(false) }
    Box(modifier = Modifier
        .fillMaxSize()
        .noRippleClickable {
            // Taps on the screen's background advance to the next item.
            dlcViewModel.onClickNext()
        }) {
        // The avatar serves as both the shared element key and the video source passed to the
        // player.
        SharedMaterialContainer(
            key = dlcInfo.avatar,
            screenKey = "ata://ata.fun/memory/startAnimate",
            color = Color.LightGray,
            onFractionChanged = { fraction ->
                // show the player once the shared element transition has settled
                if (fraction <= 1e-05f) {
                    // The fraction is treated as settled once it is within 1e-05 of zero, not only
                    // at exactly zero.
                    itemsVisible = true
                }
            }
        ) {
            // itemsVisible is passed as the second argument, so the player recomposes with true
            // once the transition finishes.
            AtaVideoPlayer(
                Modifier
                    .fillMaxWidth()
                    .height(596.dp),
                itemsVisible,
                null,
                dlcInfo.avatar,
                R.drawable.video_placeholder,
                "dlcAni"
            )
        }
        TopGradientBox(modifier = Modifier.align(Alignment.TopCenter))
        // With 487dp of top padding, this gradient starts 109dp above the bottom of the 596dp
        // video.
        MidGradientBox(modifier = Modifier
            .fillMaxWidth()
            .align(Alignment.TopCenter)
            .padding(top = 487.dp))
        Column(
            modifier = Modifier.padding(bottom = 20.dp)
        ) {
            //back
            Spacer(Modifier.height(48.dp))
            Row {
                Spacer(Modifier.width(14.dp))
                AsyncImage(
                    R.drawable.ic_back,
                    modifier = Modifier
                        .size(36.dp)
                        .noRippleClickable {
                            // The caller's onBack runs before the view model is told about the
                            // back tap.
                            onBack()
                            dlcViewModel.onClickBack()
                        },
                )
                Spacer(Modifier.weight(1f))
                // The trailing spacer sits inside this branch, so the right margin appears only
                // when the skip button does.
                if(dlcViewModel.isReady){
                    Box(
                        modifier = Modifier
                            .background(
                                color = Color.Black.copy(alpha = 0.3f),
                                shape = RoundedCornerShape(8.dp)
                            )
                            .noRippleClickable {
                                dlcViewModel.onClickSkip()
                            }
                    ) {
                        Text(
                            stringResource(R.string.skip),
                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 7.dp),
                            color = Color(0xFFB0B0B0),
                            fontSize = 10.sp
                        )
                    }
                    Spacer(Modifier.width(14.dp))
                }

            }
            // Together with the 48dp top spacer and the 36dp back icon, this puts the content page
            // at about 581.5dp. That overlaps the last 14.5dp of the 596dp video.
            Spacer(Modifier.height(497.5.dp))
            // apply makes the item the receiver, and the two flows below are collected only while
            // an item exists.
            currentItem?.apply {
                val nextEnabled by dlcViewModel.nextEnabledFlow.collectAsState()
                val audioPlaying by dlcViewModel.audioPlayingFlow.collectAsState()
                // The title joins the names with a dash: "Hero" and "Rain" give "Hero-Rain", and
                // an empty DLC title gives "Hero". The hint appears only when next is enabled and
                // this item's text animation has finished.
                DlcAnimateContentPage(
                    modifier = Modifier.weight(1f),
                    title = if (dlcTitle.isEmpty()) characterName else "$characterName-$dlcTitle",
                    item = this,
                    showHint = nextEnabled && this.textAnimateFinished,
                    isLoading = audioPlaying,
                    onClickAudio = { dlcViewModel.onClickAudio(this) },
                    onAnimateFinish = { dlcViewModel.markItemFinished(it) }
                )
            }
        }
    }
}
