/*
 * Callback that pops the shared main navigation back stack when invoked.
 */
package com.elberio.core_app.main

import com.elberio.core_app.router.main.MainNavController

internal object MainActivityCharacterPage2 : () -> Unit {
    override fun invoke() {
        MainNavController.popBackStack()
    }
}
