/*
 * Subscribes a raw callback to UnReadMsgCountData events on the application-scoped EventBusCore,
 * keyed by class name, honouring the sticky flag, without lifecycle binding; the payload arrives
 * untyped.
 */
package com.elberio.core_app.main

import com.norvonor.httplib.im.UnReadMsgCountData
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

/**
 * 观察 EventBus 事件
 */
suspend fun MainViewModel.observeEvent5(sticky: Boolean, onReceived: (Any?) -> Unit) {
    ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).apply {
        observeWithoutLifecycle(
            UnReadMsgCountData::class.java.name,
            sticky,
            onReceived
        )
    }
}
