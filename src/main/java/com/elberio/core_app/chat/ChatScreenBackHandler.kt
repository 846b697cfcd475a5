/*
 * Serves as a DisposableEffect body. It registers the back callback with the dispatcher on entry
 * and unregisters it on disposal, so the callback only acts while the effect is in composition.
 */
package com.elberio.core_app.chat

import androidx.activity.OnBackPressedDispatcher
import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import com.elberio.utils.log.EasyLog

class ChatScreenBackHandler(
    private val dispatcher: OnBackPressedDispatcher?,
    private val callback: ChatBackPressedCallback
) : (DisposableEffectScope) -> DisposableEffectResult {

    override operator fun invoke(scope: DisposableEffectScope): DisposableEffectResult =
            scope.addBackHandler()

    private fun DisposableEffectScope.addBackHandler(): DisposableEffectResult {
        EasyLog.log(" BackHandler add. $dispatcher")
        // With a null dispatcher nothing is registered, yet disposal still calls remove.
        dispatcher?.addCallback(callback)
        return onDispose {
            EasyLog.log(" BackHandler remove.")
            // Detaches the callback so a disposed screen stops intercepting back presses.
            callback.remove()
        }
    }

}
