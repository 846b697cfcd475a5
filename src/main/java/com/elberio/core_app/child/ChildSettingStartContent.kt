/*
 * Content for the "Start" route: shows ChildStartPage and wires its start callback to
 * StartNavigateAction, which calls the model's openChildMode with the stored context. invoke
 * passes the scope and back-stack entry to content, which ignores both.
 */
package com.elberio.core_app.child

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class ChildSettingStartContent(
    private val model: ChildModeViewModel,
    private val context: Context,
) {
    @Composable
    private fun content(
        @Suppress("UNUSED_PARAMETER")
        scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER")
        entry: NavBackStackEntry,
    ) {
        ChildStartPage(
            onStartNavigate = StartNavigateAction(model, context),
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
