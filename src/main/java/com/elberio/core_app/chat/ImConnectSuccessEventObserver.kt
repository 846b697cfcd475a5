/*
 * Registers onEvent for ImConnectSuccess events on the application-scoped EventBusCore, with the
 * event class's fully qualified name as the event key.
 */
package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImConnectSuccess
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

class ImConnectSuccessEventObserver(
    private val isSticky: Boolean,
    private val onEvent: (ImConnectSuccess) -> Unit,
) {
    /**
     * Callable only from a coroutine; the sticky flag and callback are passed to the bus
     * unchanged.
     */
    suspend operator fun invoke() {
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeWithoutLifecycle<ImConnectSuccess>(
            ImConnectSuccess::class.java.name,
            isSticky,
            onEvent,
        )
    }
}
