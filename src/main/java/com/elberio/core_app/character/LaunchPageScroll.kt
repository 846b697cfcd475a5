/*
 * Bundles a scope, page and pager state; each launchPageScroll call starts a main-thread coroutine
 * that jumps the pager to that page without animation.
 */
package com.elberio.core_app.character

import androidx.compose.foundation.pager.PagerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal class LaunchPageScroll(private val scope: CoroutineScope, private val page: Int, private val state: PagerState) {
    fun launchPageScroll() {
        scope.launch(Dispatchers.Main) {
            state.scrollToPage(page)
        }
    }
}
