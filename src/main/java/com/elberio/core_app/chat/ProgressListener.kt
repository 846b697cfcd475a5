/*
 * Makes a flag visible once progress reaches its start.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState

internal class ProgressListener(private val visible: MutableState<Boolean>) {
    fun onProgress(value: Float) {
        // Any value at or below 0.00001, including 0 or negatives, sets the flag; this listener
        // never clears it.
        if (value <= 0.00001f) {
            visible.value = true
        }
    }
}
