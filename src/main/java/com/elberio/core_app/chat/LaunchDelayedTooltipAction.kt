/*
 * Ignores the ComposeView it receives and launches showCharacterBalloonAfterDelay with the shared
 * window state in the given scope. As a result, the balloon appears one second later only if it
 * has never been shown before.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ComposeView
import com.skydoves.balloon.compose.BalloonWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class LaunchDelayedTooltipAction(
    private val scope: CoroutineScope,
    private val state: MutableState<BalloonWindow?>
) : Function1<ComposeView, Unit> {
    override fun invoke(it: ComposeView) {
        scope.launch {
            showCharacterBalloonAfterDelay(state)
        }
    }
}
