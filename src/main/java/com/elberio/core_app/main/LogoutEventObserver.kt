/*
 * Subscribes a handler to LogoutEvent on the application-scoped event bus, keyed by the event
 * class name and not tied to any lifecycle; replay is forwarded to the bus.
 */
package com.elberio.core_app.main

import com.elberio.common_data.event.LogoutEvent
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

/**
 * LogoutEvent 事件观察者.
 */
class LogoutEventObserver(
    private val replay: Boolean,
    private val handler: (LogoutEvent) -> Unit,
) {
    suspend fun observe() {
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeWithoutLifecycle(
            LogoutEvent::class.java.name,
            replay,
            handler,
        )
    }
}
