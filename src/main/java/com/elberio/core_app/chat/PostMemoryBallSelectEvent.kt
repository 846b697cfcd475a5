/*
 * Posts a memory-ball title selection on the application-wide event bus, keyed by the data class's
 * name.
 */
package com.elberio.core_app.chat

import com.elberio.core_app.chat.memoryBall.modify.MemoryBallSelectTitleUIData
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

fun postMemoryBallSelectEvent(data: MemoryBallSelectTitleUIData?) {
    val bus = ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
    val clz = MemoryBallSelectTitleUIData::class.java
    // The !! means a null argument throws NullPointerException before anything is posted.
    bus.postEvent(clz.name, data!!, 0)
    EasyLog.debug("post Event $data")
}
