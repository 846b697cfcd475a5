/*
 * Constrains two layout ids. "content" has a fixed 100dp height and is linked to the parent's
 * start, top and bottom, so it is centered vertically.
 */
package com.elberio.core_app.character.info

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.ConstraintSet
import androidx.constraintlayout.compose.Dimension

private fun dlcTitleConstraints() = ConstraintSet {
    val bg = createRefFor("bg")
    val frontView = createRefFor("content")
    constrain(frontView) {
        height = Dimension.value(100.dp)
        start.linkTo(parent.start)
        top.linkTo(parent.top)
        bottom.linkTo(parent.bottom)
    }
    constrain(bg) {
        // bg spans from 1dp past content's start to 1dp before the parent's end.
        start.linkTo(frontView.start, margin = 1.dp)
        end.linkTo(parent.end, margin = 1.dp)
        top.linkTo(frontView.top)
        bottom.linkTo(frontView.bottom)
    }
}
