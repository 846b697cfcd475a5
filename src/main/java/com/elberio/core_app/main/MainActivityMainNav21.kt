/*
 * Enter-transition factory that always returns EnterTransition.None, so the destination using it
 * appears at once without animating.
 */
package com.elberio.core_app.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition

internal object MainActivityMainNav21 : (AnimatedContentTransitionScope<*>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition =
        EnterTransition.None
}
