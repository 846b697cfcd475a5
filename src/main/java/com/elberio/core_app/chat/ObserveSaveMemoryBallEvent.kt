/*
 * Does the same registration as for selection queries, but for SaveMemoryBallEvent, keyed by that
 * class's name on the application-scoped EventBusCore.
 */
package com.elberio.core_app.chat

import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

class ObserveSaveMemoryBallEvent(
    val sticky: Boolean,
    val function: (SaveMemoryBallEvent) -> Unit
) {
    /**
     * Suspends, so callers launch it from a coroutine scope.
     */
    suspend operator fun invoke() {
        (ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java) as EventBusCore).observeWithoutLifecycle(
            SaveMemoryBallEvent::class.java.name,
            sticky,
            function
        )
    }
}
