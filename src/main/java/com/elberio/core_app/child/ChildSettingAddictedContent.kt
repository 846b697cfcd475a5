/*
 * Composes the "Addicted" destination: it clears the shared addicted flag and shows
 * ChildAddictedPage, wiring its tap-again callback to NavigateCloseAction so a tap moves to
 * "Close".
 */
package com.elberio.core_app.child

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController

class ChildSettingAddictedContent(
    private val addicted: MutableState<Boolean>,
    private val controller: NavHostController,
) {
    @Composable
    private fun content(
        @Suppress("UNUSED_PARAMETER")
        scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER")
        entry: NavBackStackEntry,
    ) {
        // Written during composition, so every recomposition of this page sets it back to false; a
        // ChildSettingTooltipIcon holding this state hides its back icon while it is false.
        addicted.value = false
        ChildAddictedPage(
            onTapAgain = NavigateCloseAction(controller),
        )
    }

    @Composable
    operator fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
    ) {
        content(
            p1,
            p2,
        )
    }
}
