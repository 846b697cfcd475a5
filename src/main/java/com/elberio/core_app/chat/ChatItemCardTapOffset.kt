/*
 * Tap handler that ignores the tap position and runs the given callback.
 */
package com.elberio.core_app.chat

import androidx.compose.ui.geometry.Offset

class ChatItemCardTapOffset(private val onTap: () -> Unit) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        onTap()
    }
}
