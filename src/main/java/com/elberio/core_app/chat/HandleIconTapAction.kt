/*
 * Handles a tap on the icon in one of three ways. While loading, it only clears the loading flag.
 * During memory-ball selection, it cancels the memory ball. Otherwise it hides the visible flag,
 * runs onClick and hides the keyboard.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.platform.SoftwareKeyboardController

internal class HandleIconTapAction(
    private val state: State<MemoryBallUIInfo>,
    private val model: ChatViewModel,
    private val onClick: () -> Unit,
    private val controller: SoftwareKeyboardController?,
    private val loading: MutableState<Boolean>,
    private val visible: MutableState<Boolean>
) : Function0<Unit> {
    override fun invoke() {
        val isLoading = loading.value
        // The early return means a tap during loading never reaches the memory-ball check or
        // onClick, so a second tap is needed for those.
        if (isLoading) {
            loading.value = false
            return
        }
        when (state.value.state) {
            MemoryBallUIState.SELECT_BEGIN, MemoryBallUIState.SELECT_END -> model.cancelMemoryBall()
            else -> {
                visible.value = false
                onClick()
                // When controller is null, the keyboard step is skipped.
                controller?.hide()
            }
        }
    }
}
