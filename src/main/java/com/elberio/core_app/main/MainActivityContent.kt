/*
 * Builds the activity's root Compose content: the main view model's staticApi is provided as
 * LocalStaticApi, and MainNav renders inside that scope, so composables beneath it can read that
 * value.
 */
package com.elberio.core_app.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import com.elberio.core_app.utils.LocalStaticApi

class MainActivityContent(private val activity: MainActivity) {
    @Composable
    fun content() {
        CompositionLocalProvider(
            LocalStaticApi provides activity.mainViewModel.staticApi,
        ) {
            activity.MainNav()
        }
    }
}
