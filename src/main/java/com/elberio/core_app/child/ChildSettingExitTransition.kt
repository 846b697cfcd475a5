/*
 * Exit-transition function for navigation destinations that always returns ExitTransition.None, so
 * pages leave without animation; @JvmSuppressWildcards keeps wildcard types out of its JVM
 * signature.
 */
package com.elberio.core_app.child

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ExitTransition
import androidx.navigation.NavBackStackEntry

object ChildSettingExitTransition : (
    @JvmSuppressWildcards AnimatedContentTransitionScope<
            @JvmSuppressWildcards NavBackStackEntry,
    >,
    ) -> @JvmSuppressWildcards ExitTransition {
    /**
     * The scope is ignored, so every source and target entry gets the same result.
     */
    private fun exitTransition(
        @Suppress("UNUSED_PARAMETER")
        scope: @JvmSuppressWildcards AnimatedContentTransitionScope<
                @JvmSuppressWildcards NavBackStackEntry>,
    ): ExitTransition = ExitTransition.None
    override operator fun invoke(
        p1: @JvmSuppressWildcards AnimatedContentTransitionScope<
                @JvmSuppressWildcards NavBackStackEntry,
                >,
    ) = exitTransition(p1)
}
