/*
 * Callback that writes true into the given Compose state, recomposing its readers.
 */
package com.elberio.core_app.character.info

import androidx.compose.runtime.MutableState

private class CharacterTitleBarShow(
    private val state: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
