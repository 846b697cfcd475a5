/*
 * A no-argument callback that pops one entry off the main navigation back stack.
 */
package com.elberio.core_app.main

import com.elberio.core_app.router.main.MainNavController

object MemoryBallPopAction : () -> Unit {
    override fun invoke() {
        popBackStack()
    }

    fun popBackStack() {
        MainNavController.popBackStack()
    }
}
