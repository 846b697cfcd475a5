/*
 * Enter-transition function for navigation destinations that always returns EnterTransition.None,
 * so pages appear without animation; @JvmSuppressWildcards keeps wildcard types out of its JVM
 * signature.
 */
package com.elberio.core_app.child

import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.EnterTransition
import androidx.navigation.NavBackStackEntry

object ChildSettingEnterTransition : (
    @JvmSuppressWildcards AnimatedContentTransitionScope<
            @JvmSuppressWildcards NavBackStackEntry,
    >,
    ) -> @JvmSuppressWildcards EnterTransition {
    /**
     * The scope is ignored, so the result is the same for every source and target entry.
     */
    private fun enterTransition(
        @Suppress("UNUSED_PARAMETER")
        scope: @JvmSuppressWildcards AnimatedContentTransitionScope<
                @JvmSuppressWildcards NavBackStackEntry>,
    ): EnterTransition = EnterTransition.None
    override operator fun invoke(
        p1: @JvmSuppressWildcards AnimatedContentTransitionScope<
                @JvmSuppressWildcards NavBackStackEntry,
                >,
    ) = enterTransition(p1)
}
