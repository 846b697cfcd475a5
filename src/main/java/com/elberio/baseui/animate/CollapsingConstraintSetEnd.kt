/*
 * End ConstraintSet using the same four ids as the start set, so MotionLayout can interpolate each
 * one: the image shrinks to a 56dp bar and the content moves up under it.
 */
package com.elberio.baseui.animate

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension

val collapsingConstraintSetEnd = ConstraintSet {
    val bgIv = createRefFor("bgIv")
    val backBtn = createRefFor("backBtn")
    val title = createRefFor("title")
    val content = createRefFor("content")

    constrain(bgIv) {
        width = Dimension.fillToConstraints
        height = Dimension.value(56.dp)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(parent.top)

    }
    constrain(backBtn) {
        start.linkTo(parent.start)
        top.linkTo(parent.top)
    }
    constrain(title) {
        // Top and bottom on the back button, plus start and end on the parent, centre the title on
        // the button's row.
        top.linkTo(backBtn.top)
        bottom.linkTo(backBtn.bottom)
        start.linkTo(parent.start)
        end.linkTo(parent.end)
    }
    constrain(content) {
        width = Dimension.fillToConstraints
        start.linkTo(parent.start)
        end.linkTo(parent.end)
        top.linkTo(bgIv.bottom, 16.dp)
    }
}
