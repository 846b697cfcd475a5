/*
 * Start ConstraintSet for a MotionLayout header, keyed by layout id: the image spans the full
 * width at the top with no fixed height, the back button sits top-start, and the content fills the
 * width.
 */
package com.elberio.baseui.animate

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension

val collapsingConstrainSetStart = ConstraintSet {
    val bgIv = createRefFor("bgIv")
    val backBtn = createRefFor("backBtn")
    val title = createRefFor("title")
    val content = createRefFor("content")
    constrain(bgIv) {
        width = Dimension.fillToConstraints
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)

    }
    constrain(backBtn) {
        start.linkTo(parent.start)
        top.linkTo(parent.top)
    }
    constrain(title) {
        // The title overlays the image, 16dp above its bottom edge.
        bottom.linkTo(bgIv.bottom, 16.dp)
        start.linkTo(parent.start, 16.dp)
    }
    constrain(content) {
        width = Dimension.fillToConstraints
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(title.bottom, 16.dp)
    }
}
