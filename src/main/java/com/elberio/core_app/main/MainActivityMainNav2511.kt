/*
 * Composable destination content that renders the activity's ChatPage, passing it the current
 * NavBackStackEntry and the MainNavData supplied at construction; the animation scope is left
 * unused.
 */
package com.elberio.core_app.main

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class MainActivityMainNav2511(
    private val activity: MainActivity,
    private val data: MainNavData
) {
    @Composable
    fun content(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry
    ) {
        activity.ChatPage(entry, data)
    }
}
