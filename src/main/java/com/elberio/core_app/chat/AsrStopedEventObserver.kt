/*
 * Registers onEvent for AsrStoped events on the application-scoped EventBusCore, with the event
 * class's fully qualified name as the event key.
 */
package com.elberio.core_app.chat

import com.elberio.utils.ms.AsrStoped
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

class AsrStopedEventObserver(
    private val isSticky: Boolean,
    private val onEvent: (AsrStoped) -> Unit,
) {
    /**
     * Callable only from a coroutine; isSticky and onEvent are passed through unchanged.
     */
    suspend operator fun invoke() {
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeWithoutLifecycle<AsrStoped>(
            AsrStoped::class.java.name,
            isSticky,
            onEvent,
        )
    }
}
