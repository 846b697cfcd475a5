/*
 * Enter-transition factory that returns EnterTransition.None for every scope, so the entering
 * destination shows up without any animation.
 */
package com.elberio.core_app.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition

internal object MainActivityMainNav23 : (AnimatedContentTransitionScope<*>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition =
        EnterTransition.None
}
