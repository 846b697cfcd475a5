/*
 * Enter transition that fades the destination in over 1000 milliseconds, beginning at alpha 0.5
 * instead of zero, so the screen is already half visible when the animation starts.
 */
package com.elberio.core_app.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn

internal object MainActivityMainNav2518 : (AnimatedContentTransitionScope<*>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition =
        fadeIn(animationSpec = tween(1000), initialAlpha = 0.5f)
}
