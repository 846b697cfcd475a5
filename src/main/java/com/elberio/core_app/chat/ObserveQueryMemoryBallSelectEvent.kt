/*
 * Registers a callback for QueryMemoryBallSelectInfo events on the application-scoped
 * EventBusCore. The callback is keyed by that class's fully qualified name, and the sticky flag is
 * passed through unchanged.
 */
package com.elberio.core_app.chat

import com.elberio.core_app.chat.memoryBall.modify.QueryMemoryBallSelectInfo
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

class ObserveQueryMemoryBallSelectEvent(
    val sticky: Boolean,
    val function: (QueryMemoryBallSelectInfo) -> Unit
) {
    /**
     * Must run inside a coroutine; the cast throws ClassCastException if the provider returns
     * another type.
     */
    suspend operator fun invoke() {
        (ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java) as EventBusCore).observeWithoutLifecycle(
            QueryMemoryBallSelectInfo::class.java.name,
            sticky,
            function
        )
    }
}
