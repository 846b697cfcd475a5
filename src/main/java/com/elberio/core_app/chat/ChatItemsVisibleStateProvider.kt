/*
 * Each invocation creates a new Compose Boolean state that starts false.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

object ChatItemsVisibleStateProvider : () -> MutableState<Boolean> {

    override fun invoke() = mutableStateOf(false)

}
