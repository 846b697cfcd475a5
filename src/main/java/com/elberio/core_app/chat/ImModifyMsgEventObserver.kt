/*
 * Registers onEvent for ImModifyMsg events on the application-scoped EventBusCore, with the event
 * class's fully qualified name as the event key.
 */
package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImModifyMsg
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

class ImModifyMsgEventObserver(
    private val isSticky: Boolean,
    private val onEvent: (ImModifyMsg) -> Unit,
) {
    /**
     * Callable only from a coroutine; isSticky and onEvent are passed through unchanged.
     */
    suspend operator fun invoke() {
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).observeWithoutLifecycle<ImModifyMsg>(
            ImModifyMsg::class.java.name,
            isSticky,
            onEvent,
        )
    }
}
