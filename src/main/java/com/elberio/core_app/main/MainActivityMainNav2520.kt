/*
 * Composable destination content that passes the current back stack entry to the activity's
 * MemoryBallStartAnimatePage; the animation scope parameter goes unused.
 */
package com.elberio.core_app.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class MainActivityMainNav2520(
    private val activity: MainActivity
) {
    @Composable
    fun content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        activity.MemoryBallStartAnimatePage(entry)
    }
}
