/*
 * Tap handler that ignores the tap position and sets the given state flag to true on each tap.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

class ChatItemCardTapState(private val state: MutableState<Boolean>) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        state.value = true
    }
}
