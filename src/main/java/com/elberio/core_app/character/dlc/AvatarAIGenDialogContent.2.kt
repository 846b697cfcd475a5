package com.elberio.core_app.character.dlc

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * AvatarAIGenDialog 中的对话框内容。
 */
private class AvatarAIGenDialogContent(
    private val imagePath: String,
    private val flag: Boolean,
    private val resultState: MutableState<Boolean>,
    private val onResult: (Boolean) -> Unit,
) {
    @Composable
    fun composeDialogContent() {
        // 以 resultState、onResult、flag 为键缓存回调实例，仅在键变化时重建。
        val dialogHandler =
            remember(
                resultState,
                onResult,
                flag,
            ) {
                // Rebuilt only when one of the three keys changes, so imagePath changes reuse the
                // handler and flag stays matched between handler and selector.
                AvatarAIGenDialogHandler(
                    flag = flag,
                    onResult = onResult,
                    resultState = resultState,
                )
            }

        // One flag drives both visibility and the handler.
        FullscreenImageSelector(
            imagePath = imagePath,
            show = flag,
            onAction = dialogHandler,
        )
    }
}
