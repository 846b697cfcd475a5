/*
 * Posts a CloseChatEvent for the ball's cid and imCid on the application-wide event bus, then
 * navigates according to isEnter. Name and voice are read from a character holder that may be
 * empty.
 */
package com.elberio.core_app.main

import com.elberio.core_app.chat.CloseChatEvent
import com.elberio.core_app.router.main.MainNavController
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.CharacterItem
import com.elberio.core_data.data.MemoryBallInfo
import com.elberio.core_data.data.TempCacheDatas
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import kotlin.jvm.internal.Ref

fun openMemoryBallChat(
    info: MemoryBallInfo,
    characterRef: Ref.ObjectRef<CharacterInfoResponse?>,
    item: CharacterItem
) {
    val event = CloseChatEvent(info.cid, info.imCid)
    ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).postEvent(
        CloseChatEvent::class.java.name,
        event,
        0L
    )
    // An entered ball opens the chat directly, with an empty name if no character info was loaded.
    if (info.isEnter) {
        MainNavController.navigateToChat(
            info.cid,
            info.avatar,
            characterRef.element?.chname ?: "",
            "",
            info.imCid
        )
    } else {
        // The info is cached in TempCacheDatas and is also passed to the animation route.
        TempCacheDatas.ballInfo = info
        MainNavController.navigateToMemoryBallAnimate(
            item.chname,
            item.chTitle,
            characterRef.element?.voice,
            info
        )
    }
}
