/*
 * Suspend callback that binds the given NavHostController and the activity's mainViewModel into
 * the shared MainNavController. The CoroutineScope it receives is never used; only the binding
 * call runs.
 */
package com.elberio.core_app.main

import androidx.navigation.NavHostController
import com.elberio.core_app.router.main.MainNavController
import kotlinx.coroutines.CoroutineScope

internal class MainActivityMainNav1(
    private val controller: NavHostController,
    private val activity: MainActivity
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        MainNavController.bindNavigation(controller, activity.mainViewModel)
    }
}
