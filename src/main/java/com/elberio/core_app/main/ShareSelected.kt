/*
 * Callback for a chosen ShareItem: forwards the item to the given function, then sets the shared
 * Boolean state to false.
 */
package com.elberio.core_app.main

import androidx.compose.runtime.MutableState

import com.elberio.baseapi.ShareItem

internal class ShareSelected(
    private val function: (ShareItem) -> Unit,
    private val state: MutableState<Boolean>,
) : (ShareItem) -> Unit {

    override fun invoke(
        p: ShareItem,
    ) {
        onShareSelected(p)
    }

    private fun onShareSelected(it: ShareItem) {
        // The item is handed on before the state is cleared, so function runs while the flag is
        // still true.
        function(it)
        state.value = false
    }
}
