/*
 * No-argument callback that navigates the held controller to the "Close" route, pushing it onto
 * the back stack.
 */
package com.elberio.core_app.child

import androidx.navigation.NavHostController

class NavigateCloseAction(
    private val controller: NavHostController,
) : () -> Unit {
    private fun navigateClose() {
        controller.navigate("Close")
    }

    override operator fun invoke() {
        navigateClose()
    }
}
