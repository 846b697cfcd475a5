/*
 * Enter transition using a 1000 millisecond tween fade-in whose starting alpha is 0.5, so the
 * incoming destination goes from half to full opacity over one second.
 */
package com.elberio.core_app.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn

internal object MainActivityMainNav2519 : (AnimatedContentTransitionScope<*>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition =
        fadeIn(animationSpec = tween(1000), initialAlpha = 0.5f)
}
