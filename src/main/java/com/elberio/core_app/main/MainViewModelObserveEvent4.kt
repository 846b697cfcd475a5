/*
 * Subscribes a raw callback to UserInfoModified events on the application-scoped EventBusCore,
 * keyed by class name, honouring the sticky flag, without lifecycle binding; the payload arrives
 * untyped.
 */
package com.elberio.core_app.main

import com.elberio.common_data.event.UserInfoModified
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

/**
 * 观察 EventBus 事件
 */
suspend fun MainViewModel.observeEvent4(sticky: Boolean, onReceived: (Any?) -> Unit) {
    ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).apply {
        observeWithoutLifecycle(
            UserInfoModified::class.java.name,
            sticky,
            onReceived
        )
    }
}
