/*
 * Registers onEvent for ImMsgData events on the application-scoped EventBusCore, with the event
 * class's fully qualified name as the event key.
 */
package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImMsgData
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

class ImMsgEventObserver(
    private val isSticky: Boolean,
    private val onEvent: (ImMsgData) -> Unit,
) {
    /**
     * Callable only from a coroutine; isSticky and onEvent are passed through unchanged.
     */
    suspend operator fun invoke() {
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeWithoutLifecycle<ImMsgData>(
            ImMsgData::class.java.name,
            isSticky,
            onEvent,
        )
    }
}
