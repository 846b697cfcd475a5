/*
 * Exit-transition factory that returns ExitTransition.None for every scope, so the leaving
 * destination disappears without any animation.
 */
package com.elberio.core_app.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition

internal object MainActivityMainNav24 : (AnimatedContentTransitionScope<*>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): ExitTransition =
        ExitTransition.None
}
