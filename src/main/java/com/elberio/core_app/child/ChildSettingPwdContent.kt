/*
 * Content for the "Pwd" route: shows ChildPwdPage and sends whatever password the page reports to
 * the model's setPassword through PasswordChangedAction. The scope and entry pass through invoke
 * unused.
 */
package com.elberio.core_app.child

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class ChildSettingPwdContent(
    private val model: ChildModeViewModel,
) {
    @Composable
    private fun content(
        @Suppress("UNUSED_PARAMETER")
        scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER")
        entry: NavBackStackEntry,
    ) = ChildPwdPage(
        onPasswordChanged = PasswordChangedAction(model),
    )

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
