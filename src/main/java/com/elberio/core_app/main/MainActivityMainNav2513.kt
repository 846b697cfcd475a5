/*
 * Exit transition that merges a horizontal slide-out and a fade-out with the + operator, so both
 * run together using the default Compose animation specs.
 */
package com.elberio.core_app.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideOutHorizontally

internal object MainActivityMainNav2513 : (AnimatedContentTransitionScope<*>) -> ExitTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): ExitTransition {
        return slideOutHorizontally() + fadeOut()
    }
}
