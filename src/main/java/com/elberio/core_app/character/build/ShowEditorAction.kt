package com.elberio.core_app.character.build

import androidx.compose.runtime.MutableState

/**
 * Sets the shared flag to true; this class never resets it.
 */
internal class ShowEditorAction(
    private val state: MutableState<Boolean>
) : () -> Unit {
    private fun showEditor() {
        updateStateFlag(state, true)
    }

    override fun invoke() {
        showEditor()
    }
}

/** Writes a shared show/hide flag (true shows the editor or dialog, false hides it). */
internal fun updateStateFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}
