/*
 * Waits one second, then shows the character balloon below its anchor and schedules its dismissal
 * five seconds later. A stored setting limits this to a single time across runs.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState
import com.elberio.core_data.setting.AtaSetting
import com.skydoves.balloon.compose.BalloonWindow
import kotlinx.coroutines.delay

internal suspend fun showCharacterBalloonAfterDelay(windowState: MutableState<BalloonWindow?>) {
    val delayMillis = 1000L
    delay(delayMillis)

    val hasShown = AtaSetting.hasShownCharacterBalloon()
    // The setting is written before the balloon is shown, so later calls skip this block.
    if (!hasShown) {
        AtaSetting.setHasShownCharacterBalloon(true)
        // The safe calls do nothing while no window has been stored through StoreWindowAction.
        windowState.value?.showAlignBottom()
        val autoDismissMillis = 5000L
        windowState.value?.dismissWithDelay(autoDismissMillis)
    }
}
