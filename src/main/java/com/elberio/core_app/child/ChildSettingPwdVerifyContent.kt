/*
 * Content for the "Pwd2" route: shows ChildPwdVerifyPage and hands the password it reports to
 * PasswordConfirmedAction, which calls the model's confirmPassword with the stored context. The
 * navigation scope and entry pass through invoke unused.
 */
package com.elberio.core_app.child

import android.content.Context
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

class ChildSettingPwdVerifyContent(
    private val model: ChildModeViewModel,
    private val context: Context,
) {
    @Composable
    private fun content(
        @Suppress("UNUSED_PARAMETER")
        scope: AnimatedContentScope,
        @Suppress("UNUSED_PARAMETER")
        entry: NavBackStackEntry,
    ) = ChildPwdVerifyPage(
        onPasswordConfirmed = PasswordConfirmedAction(model, context),
    )

    @Composable
    operator fun invoke(
        p1: AnimatedContentScope,
        p2: NavBackStackEntry,
    ) {
        content(p1, p2)
    }
}
