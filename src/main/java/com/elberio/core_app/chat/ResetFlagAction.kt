/*
 * Clears a loading flag.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState

private class ResetFlagAction(private val loading: MutableState<Boolean>) {
    fun resetFlag() {
        // Writes only when the flag is true, leaving a false flag untouched.
        if (loading.value) {
            loading.value = false
        }
    }
}
