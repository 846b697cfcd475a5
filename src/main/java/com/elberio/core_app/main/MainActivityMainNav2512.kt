/*
 * Enter transition that merges a horizontal slide-in and a fade-in with the + operator, so both
 * run together using the default Compose animation specs.
 */
package com.elberio.core_app.main

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.fadeIn
import androidx.compose.animation.slideInHorizontally

internal object MainActivityMainNav2512 : (AnimatedContentTransitionScope<*>) -> EnterTransition {
    override fun invoke(scope: AnimatedContentTransitionScope<*>): EnterTransition {
        return slideInHorizontally() + fadeIn()
    }
}
