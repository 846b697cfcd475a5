/*
 * Backs a screen that lists one character's memory balls. It keeps the sort order, the loaded
 * items and a loading flag in state flows for the UI, and fetches pages through MemoryBallApi on
 * the IO dispatcher. openFeed should run first: it stores the cid and character details that later
 * loads and navigation read, starts the first load, and subscribes once to change events that
 * trigger reloads. Entering a ball, opening its detail and optimistic likes also live here, and
 * analytics use a copy of TempCacheDatas.cacheMap taken when the view model is built.
 */
package com.elberio.core_app.chat.memoryBall

import android.content.Context

import androidx.lifecycle.viewModelScope

import com.norvonor.httplib.core.HttpResult
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_app.chat.CloseChatEvent
import com.elberio.core_app.chat.memoryBall.detail.MemoryBallInfoChanged
import com.elberio.core_data.api.MemoryBallApi
import com.elberio.core_data.data.CharSetStatusValue
import com.elberio.core_data.data.CommentLikeReq
import com.elberio.core_data.data.MemoryBallFeedOrder
import com.elberio.core_data.data.MemoryBallFeedReq
import com.elberio.core_data.data.MemoryBallIDReq
import com.elberio.core_data.data.MemoryBallInfo
import com.elberio.core_data.data.TempCacheDatas
import com.elberio.core_data.data.toAnalyticsMap
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider

import dagger.hilt.android.lifecycle.HiltViewModel

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import me.reezy.cosmo.router.ARouter

@HiltViewModel
class MemoryBallFeedViewModel @Inject constructor(
    val memoryBallApi: MemoryBallApi,
    private val staticApi: IStatics
) : BaseActivityViewModel() {
    /**
     * changeOrder writes this, and queryFeed reads it both when a request starts and when it ends,
     * so a change made mid-request is still applied.
     */
    private val orderState = MutableStateFlow(MemoryBallFeedOrder.Default)
    val orderFlow = orderState.asStateFlow()

    /**
     * Each successful load replaces the whole list, while toggleLike rewrites only the entries
     * that match by id.
     */
    private val feedItems = MutableStateFlow<List<MemoryBallInfo>>(emptyList())
    val feedFlow = feedItems.asStateFlow()

    /**
     * Besides driving a progress indicator, this flag keeps queryFeed requests from overlapping.
     */
    private val loadingState = MutableStateFlow(false)
    val loadingFlow = loadingState.asStateFlow()

    /**
     * Picking the order that is already active does nothing, so it causes no reload and no
     * analytics event. For example, switching from Default to Newest reloads the feed and sends
     * result=newest.
     */
    fun changeOrder(order: MemoryBallFeedOrder) {
        if (order == orderState.value) return

        orderState.value = order
        queryFeed()
        // A mutable copy is built so the added "result" key never touches the shared snapshot.
        // When there is no cached map, only "result" is sent.
        staticApi.trackEventWithParams("MEMORY_ORDER_CLICK", cacheData.orEmpty().toMutableMap().apply {
            put("result", when (order) {
                MemoryBallFeedOrder.Default -> "default"
                MemoryBallFeedOrder.Newest -> "newest"
                MemoryBallFeedOrder.Owned -> "owned"
            })
        })
    }

    /**
     * openFeed sets these fields, and the navigation calls read them. Until openFeed runs, cid is
     * 0 and the strings are empty.
     */
    private var characterAvatar: String = ""
    private var isMine = false
    var voiceId: Long? = null
        private set
    var dlcTitle: String = ""
        private set
    var characterName: String = ""
        private set
    var cid: Long = 0
        private set

    /**
     * This is copied once at construction, so later writes to TempCacheDatas.cacheMap are not seen
     * here. It is null when no cache map existed.
     */
    private val cacheData = TempCacheDatas.cacheMap?.toMap()

    /**
     * This stops repeated openFeed calls from registering more than one change listener.
     */
    private var changeSubscribed = false

    fun queryFeed() {
        // Calls made while a request is in flight are dropped, not queued. This applies to change
        // events too; an order change is picked up when that request ends.
        if (loadingState.value) return

        loadingState.value = true
        // The order is captured here so that it can be compared when the request ends.
        val requestedOrder = orderFlow.value
        viewModelScope.launch(Dispatchers.IO) {
            val result = memoryBallApi.getFeed(MemoryBallFeedReq(cid, requestedOrder.order))
            if (result is HttpResult.Failure) {
                EasyLog.log("queryfeed($cid) failed. $result", 6)
                // An empty response is not reported to the user
                if (HttpResult.ErrorCode.EmptyResponse.code != result.code) {
                    showSnackbar(result.message)
                }
            } else if (result is HttpResult.Success) {
                EasyLog.log("queryfeed($cid) ok. $result", 4)
                // After a failure, the previous items stay as they were.
                feedItems.value = result.data.items
            }
            // The flag is cleared before the re-check, otherwise the follow-up queryFeed would hit
            // the in-flight guard and return.
            loadingState.value = false
            // Reload if the order was changed while this request ran
            if (orderFlow.value != requestedOrder) queryFeed()
        }
    }

    fun openFeed(
        cid: Long,
        characterName: String,
        dlcTitle: String,
        voiceId: Long?,
        isMine: Boolean,
        characterAvatar: String,
    ) {
        this.cid = cid
        this.characterName = characterName
        this.dlcTitle = dlcTitle
        this.voiceId = voiceId
        this.isMine = isMine
        this.characterAvatar = characterAvatar

        queryFeed()
        trackEvent("MEMORY_LIST_SHOW")

        // Reload the feed whenever a memory ball changes elsewhere
        if (changeSubscribed) return
        changeSubscribed = true
        // Each MemoryBallInfoChanged event calls queryFeed, which drops the call if a load is
        // already running.
        viewModelScope.launch {
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                .observeWithoutLifecycle(MemoryBallInfoChanged::class.java.name, false) { _: MemoryBallInfoChanged ->
                    queryFeed()
                }
        }
    }

    /**
     * Sends the cached parameters when a snapshot exists; otherwise it sends the bare event.
     */
    fun trackEvent(event: String) {
        cacheData?.let {
            staticApi.trackEventWithParams(event, it)
        } ?: staticApi.trackEvent(event)
    }

    /**
     * Item analytics keys are added after the cached ones, so on a clash the item value wins.
     */
    fun enter(context: Context, item: MemoryBallInfo) {
        staticApi.trackEventWithParams(
            "MEMORY_LIST_CLICK",
            cacheData.orEmpty() + item.toAnalyticsMap()
        )
        val builder =
            ARouter.a(context, "ata://ata.fun/goto/memoryInfo").d("id", item.id)
                .d("cid", cid)
                .g("character_name", characterName)
                .g("character_avatar", characterAvatar)
                .g("dlc_title", dlcTitle)
                .e("voice_id", voiceId)
                .b("character_is_mine", isMine)
        builder.a()
    }

    /**
     * Loads a memory ball on the server. On success it posts CloseChatEvent, then opens either the
     * chat directly when isEnter is true or the start animation otherwise, and closes this screen.
     * On failure it shows the message and the screen stays open.
     */
    fun enter2(context: Context, item: MemoryBallInfo) {
        staticApi.trackEventWithParams(
            "MEMORY_LOAD_CLICK",
            (cacheData.orEmpty() + item.toAnalyticsMap() + mapOf("source" to "memory_list")).toMutableMap()
        )
        viewModelScope.launch(Dispatchers.IO) {
            val memoryBallApi = memoryBallApi
            val id1 = item.id
            val result = memoryBallApi.enterMemoryBall(MemoryBallIDReq(id1))
            EasyLog.log("enter($item) $result", 4)
            if (result is HttpResult.Failure) {
                showSnackbar(result.message)
            } else if (result is HttpResult.Success) {
                val data = result.data
                val ev = CloseChatEvent(data.cid, data.imCid)
                ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                    .postEvent(CloseChatEvent::class.java.name, ev, 0L)
                // The snapshot is written back so the next screen reads the same analytics
                // context.
                TempCacheDatas.cacheMap = cacheData
                if (result.data.isEnter) {
                    ARouter.a(context, "ata://ata.fun/goto/chat")
                        .g("imCid", result.data.imCid)
                        .d("cid", result.data.cid).g("character_avatar", result.data.avatar).a()
                } else {
                    // The animation screen receives the result through this shared holder, not
                    // through route extras.
                    TempCacheDatas.ballInfo = result.data
                    ARouter.a(context, "ata://ata.fun/memory/startAnimate")
                        .g("character_name", characterName)
                        .g("dlc_title", dlcTitle).e("voice_id", voiceId)
                        .g("imCid", result.data.imCid)
                        .d("cid", result.data.cid)
                        .g("character_avatar", result.data.avatar)
                        .a()
                }
                closeActivity()
            }
        }
    }

    /**
     * The like is flipped locally first. For example, an unliked item with 5 likes shows liked
     * with 6. The request asks for Close when the passed item was liked and Open otherwise, judged
     * from the passed item and not from the current list.
     */
    fun toggleLike(context: Context, item: MemoryBallInfo) {
        // Update the like state locally before the request completes
        feedItems.value = feedItems.value.map {
            if (it.id == item.id) {
                if (it.haveLiked) {
                    it.copy(haveLiked = false, likes = it.likes - 1)
                } else {
                    it.copy(haveLiked = true, likes = it.likes + 1)
                }
            } else {
                it
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            val result = memoryBallApi.likeComment(
                CommentLikeReq(
                    item.id,
                    if (item.haveLiked) CharSetStatusValue.Close.value else CharSetStatusValue.Open.value
                )
            )
            EasyLog.log("like $item, $result")
            if (result is HttpResult.Failure) {
                showSnackbar(result.message)
                // Restore the previous like state
                feedItems.value = feedItems.value.map {
                    if (it.id == item.id) {
                        it.copy(haveLiked = item.haveLiked, likes = item.likes)
                    } else {
                        it
                    }
                }
            }
        }
        // This runs right after the request is launched, so it is sent whether or not the like
        // succeeds.
        staticApi.trackEventWithParams(
            "MEMORY_LIKE",
            (cacheData.orEmpty() + item.toAnalyticsMap() + mapOf("source" to "memory_list")).toMutableMap()
        )
    }
}
