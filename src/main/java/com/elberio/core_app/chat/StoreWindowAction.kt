/*
 * Stores the received BalloonWindow in shared state, where showCharacterBalloonAfterDelay later
 * reads it; until then the state can be null.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState
import com.skydoves.balloon.compose.BalloonWindow

internal class StoreWindowAction(
    private val state: MutableState<BalloonWindow?>
) : Function1<BalloonWindow, Unit> {
    override fun invoke(it: BalloonWindow) {
        state.value = it
    }
}
