package com.evnonix.eventbus.post

import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

/** Posts [event] under its class name, after [timeMillis]. */
inline fun <reified T : Any> postEvent(event: T, timeMillis: Long = 0L) {
    ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
        .postEvent(T::class.java.name, event, timeMillis)
}
