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
