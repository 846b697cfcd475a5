/*
 * Callback object that sets a shared Boolean Compose state to false each time it is invoked.
 */
package com.elberio.core_app.main

import androidx.compose.runtime.MutableState

internal class DismissSheet(
    private val state: MutableState<Boolean>,
) : () -> Unit {

    override fun invoke() {
        state.value = false
    }
}
