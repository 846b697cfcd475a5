/*
 * Handles back presses while enabled: it consumes the event, sets the shared loading state to
 * false and logs it.
 */
package com.elberio.core_app.chat

import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.MutableState
import com.elberio.utils.log.EasyLog

class ChatBackPressedCallback(
    private val loadingState: MutableState<Boolean>,
    enabled: Boolean
) : OnBackPressedCallback(enabled) {

    override fun handleOnBackPressed() {
        loadingState.value = false
        EasyLog.log("BackHandler back")
    }
}
