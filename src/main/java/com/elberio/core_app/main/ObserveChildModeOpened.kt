/*
 * Subscribes onReceive to ChildModeOpened events on the application-wide EventBusCore, keyed by
 * the event class name and with no lifecycle owner; sticky is passed through unchanged.
 */
package com.elberio.core_app.main

import com.elberio.core_app.child.ChildModeOpened
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

suspend fun observeChildModeOpened(
    sticky: Boolean,
    onReceive: (ChildModeOpened) -> Unit
) {
    ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeWithoutLifecycle(
        ChildModeOpened::class.java.name,
        sticky,
        onReceive
    )
}
