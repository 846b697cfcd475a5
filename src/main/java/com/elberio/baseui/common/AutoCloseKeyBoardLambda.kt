/*
 * A (Offset) -> Unit callback, suited to tap handlers, that hides the software keyboard through
 * the given controller.
 */
package com.elberio.baseui.common

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class AutoCloseKeyBoardLambda(
    private val keyboardController: SoftwareKeyboardController?
) : (Offset) -> Unit {
    private fun hideKeyboard(position: Offset) {
        // With a null controller the safe call skips hiding, and the tap position plays no part.
        keyboardController?.hide()
    }

    override fun invoke(offset: Offset) {
        hideKeyboard(offset)
    }
}
