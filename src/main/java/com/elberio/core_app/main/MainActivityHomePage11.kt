/*
 * Callback that asks MainNavController to navigate to the My destination.
 */
package com.elberio.core_app.main

import com.elberio.core_app.router.main.MainNavController

internal object MainActivityHomePage11 : () -> Unit {
    override fun invoke() {
        MainNavController.navigateToMy()
    }
}
