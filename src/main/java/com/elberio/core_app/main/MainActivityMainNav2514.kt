/*
 * Composable destination content that renders the activity's MyPage, ignoring both the animation
 * scope and the back stack entry.
 */
package com.elberio.core_app.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class MainActivityMainNav2514(
    private val activity: MainActivity
) {
    @Composable
    fun content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        activity.MyPage()
    }
}
