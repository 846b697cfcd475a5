/*
 * Flips a Boolean MutableState on each call, so two calls restore the starting value.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState

internal class CharacterInfoCardToggleAction(
    private val state: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val currentState = state.value
        state.value = !currentState
    }
}
