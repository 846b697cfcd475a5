/*
 * Builds a collapsing character header driven by a vertical swipe. CollapsingScaffold measures the
 * available height, keeps a swipe state between two anchors and turns its progress into a 0..1
 * value. CollapsingHeader passes that value to MotionLayout, which blends headerStart and
 * headerEnd over children matched by layout id. The caller's body sits in the "content" slot, so
 * it moves as the header collapses.
 */
package com.elberio.baseui.animate

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.Orientation
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.rememberSwipeableState
import androidx.compose.material.swipeable
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layoutId
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.ExperimentalMotionApi
import androidx.constraintlayout.compose.MotionLayout
import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.utils.AsyncImage

/**
 * Progress 0 lays the children out by headerStart and 1 by headerEnd, and values in between
 * interpolate the positions of children whose ids the sets constrain.
 */
@OptIn(ExperimentalMotionApi::class)
@Composable
fun CollapsingHeader(
    progress: Float, //通过Progress的变化来制作动画
    characterInfo: CharacterInfoResponse,
    headerStart: ConstraintSet,
    headerEnd: ConstraintSet,
    scrollableBody: @Composable () -> Unit,
) {
    val modifier = Modifier
        .fillMaxWidth()

    MotionLayout(
        start = headerStart,
        end = headerEnd,
        progress = progress,
        modifier = modifier,
    ) {
        AsyncImage(
            data = characterInfo.avatar,
            contentDescription = null,
            modifier = Modifier
                .layoutId("bgIv")
                .background(Color.Transparent),
            placeholder = painterResource(id = R.drawable.image_placeholder),
            scale = ContentScale.Crop,
        )
        // The mask box is composed after the image, so where the two overlap the gradient is drawn
        // on top.
        val brush = Brush.verticalGradient(
            listOf(
                CharacterColor.headerMaskTop,
                CharacterColor.headerMaskBottom
            )
        )
        Box(
            Modifier
                .layoutId("headerMask")
                .fillMaxWidth()
                .height(207.dp)
                .background(brush = brush)
        )
        Box(
            Modifier
                .statusBarsPadding()
                .layoutId("topLine")
                .height(Dp.Hairline)
        )
        Box(
            Modifier
                .statusBarsPadding()
                .layoutId("title_container")
                .fillMaxWidth()
                .height(64.dp)
                .border(3.dp, Color.White)
        ) {
        }
        Text(
            characterInfo.chname,
            modifier = Modifier
                .layoutId("title")
                .background(
                    Color.White,
                ),
            color = CharacterColor.textColor,
            fontSize = 16.sp
        )
        Text(
            characterInfo.chname,
            modifier = Modifier
                .layoutId("subTitle")
                .background(
                    Color.White
                ),
            color = CharacterColor.textColor,
            fontSize = 12.sp
        )
        // The body is wrapped so the constraint sets can position it through the "content" id
        // instead of the body's own layout.
        Box(
            Modifier
                .layoutId("content")
        ) {
            scrollableBody()
        }
    }
}


/**
 * Fills the screen and turns vertical drags, and nested scrolls routed through the connection,
 * into the header's collapse progress.
 */
@OptIn(ExperimentalMaterialApi::class)
@Composable
fun CollapsingScaffold(
    characterInfo: CharacterInfoResponse,
    headerStart: ConstraintSet,
    headerEnd: ConstraintSet,
    collapsingContent: @Composable () -> Unit,
) {

    BoxWithConstraints(modifier = Modifier.fillMaxSize()) {
        // The state is remembered, so the connection built from it below keeps pointing at the
        // live state.
        var swipeableState = rememberSwipeableState(initialValue = CollapsingState.EXPANDED)
        var maxHeightPx = LocalDensity.current.run { maxHeight.toPx() }
        // Anchor offsets are in pixels: with a maxHeight of 900px, COLLAPSED sits at 0 and
        // EXPANDED at 300px, and the 0.5 threshold means a release past 150px settles on the
        // target anchor.
        var anchors = mapOf(0f to CollapsingState.COLLAPSED, maxHeightPx / 3 to CollapsingState.EXPANDED)
        // Without keys, one connection is created and reused for the life of this composition.
        val connection = remember {
            AtaCollapsingNestScrollConnection(swipeableState)
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .swipeable(
                    state = swipeableState,
                    anchors = anchors,
                    orientation = Orientation.Vertical,
                    thresholds = { _, _ -> FractionalThreshold(0.5f) },
                )
                .nestedScroll(connection)
        ) {
            // Settled states report fraction 1 with to equal to the current value, giving 1 (end
            // set) when COLLAPSED and 0 (start set) when EXPANDED. A drag toward COLLAPSED at
            // fraction 0.3 gives 0.3, and a drag toward EXPANDED at 0.3 gives 0.7.
            val p = if (swipeableState.progress.to == CollapsingState.COLLAPSED) {
                swipeableState.progress.fraction
            } else {
                1f - swipeableState.progress.fraction
            }
            CollapsingHeader(
                progress = p,
                characterInfo = characterInfo,
                headerStart = headerStart,
                headerEnd = headerEnd,
                scrollableBody = { collapsingContent() }
            )
        }
    }
}
