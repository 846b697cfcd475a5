/*
 * Subscribes a handler to CharacterCreated events on the application-scoped event bus, keyed by
 * the event class name and not bound to any lifecycle; replay is forwarded to the bus.
 */
package com.elberio.core_app.main

import com.elberio.core_data.event.CharacterCreated
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

/**
 * CharacterCreated 事件观察者.
 */
class CharacterCreatedObserver(
    private val replay: Boolean,
    private val handler: (CharacterCreated) -> Unit,
) {
    suspend fun observe() {
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeWithoutLifecycle(
            CharacterCreated::class.java.name,
            replay,
            handler,
        )
    }
}
