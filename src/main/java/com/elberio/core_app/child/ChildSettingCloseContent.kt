/*
 * Composes the "Close" destination: it sets the shared addicted flag to true and shows
 * CloseChildModePage, whose verify callback sends the entered code and the stored context to the
 * model's closeChildMode.
 */
package com.elberio.core_app.child

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.navigation.NavBackStackEntry

class ChildSettingCloseContent(
    private val addicted: MutableState<Boolean>,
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
        // While this is true, a ChildSettingTooltipIcon holding the same state shows its back
        // icon; the "Addicted" page sets it back to false.
        addicted.value = true
        CloseChildModePage(
            onVerify = VerifyAction(model, context),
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
