/*
 * Exit-transition factory that always returns ExitTransition.None, so the destination using it
 * leaves at once without animating.
 */
package com.elberio.core_app.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition

internal object MainActivityMainNav22 : (AnimatedContentTransitionScope<*>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): ExitTransition =
        ExitTransition.None
}
