/*
 * Composable destination content that ignores its animation scope and back stack entry and renders
 * the activity's HomePage.
 */
package com.elberio.core_app.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class MainActivityMainNav251(
    private val activity: MainActivity
) {
    @Composable
    fun content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        activity.HomePage()
    }
}
