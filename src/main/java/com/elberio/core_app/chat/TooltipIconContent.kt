/*
 * Draws a 36 dp back icon with no ripple and wires its tap to HandleIconTapAction, passing all six
 * held values through unchanged. That action writes the shared loading and visible states, so
 * whoever owns them sees the changes.
 */
package com.elberio.core_app.chat

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.unit.dp
import com.elberio.atares.R
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.utils.AsyncImage

internal class TooltipIconContent(
    private val state: State<MemoryBallUIInfo>,
    private val model: ChatViewModel,
    private val onClick: () -> Unit,
    private val controller: SoftwareKeyboardController?,
    private val loading: MutableState<Boolean>,
    private val visible: MutableState<Boolean>
) {
    @Composable
    fun drawTooltipIcon() {
        val appName = R.drawable.ic_back
        val iconSize = 36.dp
        val sizeModifier = Modifier.size(iconSize)
        // A new action is built on each composition, and it reads state.value and loading.value
        // when tapped, not when drawn.
        val clickAction = HandleIconTapAction(state, model, onClick, controller, loading, visible)
        val finalModifier = sizeModifier.noRippleClickable(onClick = clickAction)
        AsyncImage(
            data = appName,
            contentDescription = null,
            modifier = finalModifier
        )
    }
}
