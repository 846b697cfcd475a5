/*
 * Registers onEvent for ImLoginSuccess events on the application-scoped EventBusCore, with the
 * event class's fully qualified name as the event key.
 */
package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImLoginSuccess
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

class ImLoginSuccessEventObserver(
    private val isSticky: Boolean,
    private val onEvent: (ImLoginSuccess) -> Unit,
) {
    /**
     * Callable only from a coroutine; the sticky flag and callback are passed through unchanged.
     */
    suspend operator fun invoke() {
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeWithoutLifecycle<ImLoginSuccess>(
            ImLoginSuccess::class.java.name,
            isSticky,
            onEvent,
        )
    }
}
