/*
 * Wraps a composable block and runs it from a LazyItemScope extension for lazy list items.
 */
package com.elberio.core_app.character.info

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class InfoPageItemContent(
    private val block: @Composable () -> Unit
) {
    @Composable
    fun LazyItemScope.content() {
        block()
    }
}
