/*
 * Enter transition that fades the incoming destination in over a 1000 millisecond tween, starting
 * at half opacity (alpha 0.5) rather than fully transparent, so it never flashes from blank.
 */
package com.elberio.core_app.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn

internal object MainActivityMainNav2510 : (AnimatedContentTransitionScope<*>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition =
        fadeIn(animationSpec = tween(1000), initialAlpha = 0.5f)
}
