/*
 * Registers onEvent for AsrContent events on the application-scoped EventBusCore, with the event
 * class's fully qualified name as the event key.
 */
package com.elberio.core_app.chat

import com.elberio.utils.ms.AsrContent
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

class AsrContentEventObserver(
    private val isSticky: Boolean,
    private val onEvent: (AsrContent) -> Unit,
) {
    /**
     * Callable only from a coroutine; isSticky and onEvent are passed through unchanged.
     */
    suspend operator fun invoke() {
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeWithoutLifecycle<AsrContent>(
            AsrContent::class.java.name,
            isSticky,
            onEvent,
        )
    }
}
