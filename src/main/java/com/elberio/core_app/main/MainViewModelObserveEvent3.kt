/*
 * Subscribes a raw callback to QueryMyCreatedCharacters events on the application-scoped
 * EventBusCore, keyed by class name, with the given sticky flag and no lifecycle binding.
 */
package com.elberio.core_app.main

import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

/**
 * 观察 EventBus 事件
 */
suspend fun MainViewModel.observeEvent3(sticky: Boolean, onReceived: (Any?) -> Unit) {
    ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).apply {
        observeWithoutLifecycle(
            QueryMyCreatedCharacters::class.java.name,
            sticky,
            onReceived
        )
    }
}
