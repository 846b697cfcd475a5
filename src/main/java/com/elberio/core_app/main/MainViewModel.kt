/*
 * Runs the main screen: it pages character feeds per tab, keeps the user's created characters and
 * unread counts, drives child-mode, update and notification dialogs, and controls text-to-speech
 * playback. Each piece of UI state is a MutableStateFlow exposed read-only, and feed pages sit in
 * a map inside HomeData keyed by tab key, written through updatePageData (suspending, on IO) or
 * putPageData (immediate). Construction seeds the tabs, starts the first-tab and my-characters
 * queries, subscribes to bus events, and schedules the update, child-mode and notification checks.
 * Network calls run on Dispatchers.Default and write their results back into the flows. Lifecycle
 * callbacks stop speech on pause and retry the APK install on resume.
 */
package com.elberio.core_app.main

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import android.app.Activity as AndroidActivity
import com.norvonor.httplib.core.HttpResult
import com.norvonor.httplib.im.RefreshConversationList
import com.norvonor.httplib.im.UnReadMsgCountData
import com.elberio.atares.R
import com.elberio.baseapi.IShare
import com.elberio.baseapi.IShareListener
import com.elberio.baseapi.IStatics
import com.elberio.baseapi.ShareItem
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.common_data.event.LogoutEvent
import com.elberio.common_data.event.UserInfoModified
import com.elberio.core_app.character.dlc.DlcType
import com.elberio.core_app.child.ChildModeOpened
import com.elberio.core_app.utils.TTS
import com.elberio.core_data.api.CharacterApi
import com.elberio.core_data.api.ChildModeApi
import com.elberio.core_data.api.DlcApi
import com.elberio.core_data.api.MemoryBallApi
import com.elberio.core_data.api.SystemPushApi
import com.elberio.core_data.data.CharTag
import com.elberio.core_data.data.CharacterItem
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.CharactersReq
import com.elberio.core_data.data.DlcQueryReq
import com.elberio.core_data.data.Gender
import com.elberio.core_data.data.MyCreatedReq
import com.elberio.core_data.data.UpdateResponse
import com.elberio.core_data.event.CharacterCreated
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.NotificationsUtils
import com.elberio.utils.data.FIFOCache
import com.elberio.utils.env.isHeadphonesPlugged
import com.elberio.utils.env.isPhoneMute
import com.elberio.utils.formatStringResource
import com.elberio.utils.isTeenagerMode
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.observe.observeEvent
import com.evnonix.eventbus.post.postEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import me.reezy.cosmo.router.ARouter
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.Router
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

@HiltViewModel
class MainViewModel @Inject constructor(
    val api: CharacterApi,
    val staticApi: IStatics,
    val memoryballApi: MemoryBallApi,
    val updateMgr: UpdateMgr,
    val shareApi: IShare,
    val tts: TTS,
    val dlcApi: DlcApi,
    val childModeApi: ChildModeApi,
    val pushApi: SystemPushApi,
) : BaseActivityViewModel(), IShareListener, DefaultLifecycleObserver {

    /**
     * Set whenever playback is stopped through onTtsStopped; while true, onTts drops automatic
     * requests until a user click clears it.
     */
    private var ttsPaused = false

    /**
     * Source label sent with the EXPLORE_SHOW event; callers assign it, and it stays empty
     * otherwise.
     */
    var from = ""

    /**
     * Tabs, per-tab PageData map, gender filter and the TTS cid/paused pair; every write replaces
     * the whole HomeData via copy.
     */
    internal val _homeData = MutableStateFlow(HomeData())
    private val _myData = MutableStateFlow(MyScreenData())

    val myData = _myData.asStateFlow()
    val home = _homeData.asStateFlow()

    private val _unReadMsgCount = MutableStateFlow(UnReadMsgCountData())
    val unReadMsgCount = _unReadMsgCount.asStateFlow()

    /**
     * Stays null until the update check fills it; installApk reads its md5.
     */
    internal val _updateResponse = MutableStateFlow<UpdateResponse?>(null)
    val updateResponse = _updateResponse.asStateFlow()

    private val _showChildModeDialog = MutableStateFlow(false)
    val showChildModeDialog: StateFlow<Boolean> = _showChildModeDialog.asStateFlow()

    private val _childMode = MutableStateFlow(false)
    val childMode = _childMode.asStateFlow()

    /**
     * Both dialog buttons only set show to false, so the UI hides the dialog by observing this
     * flow.
     */
    internal val _alertDialogData = MutableStateFlow(AtaAlertDialogData())
    val alertDialogData = _alertDialogData.asStateFlow()

    /**
     * Guards canAutoTts so that only one mute/headphone query runs at a time; a caller that finds
     * it already set gets false.
     */
    private var queryingMute = AtomicBoolean(false)

    init {
        // Keeps the first two default tabs and appends a "memory" tab, so the default HomeData
        // must have at least two tabs or subList throws; the label uses the top activity if alive,
        // else the app context.
        _homeData.value =
            _homeData.value.copy(
                tabs = _homeData.value.tabs.subList(0, 2) +
                    CharTag("memory", (AppEnv.activityRef?.get() as? AndroidActivity ?: AppEnv.context).getString(R.string.O3))
            )
        // Loads the first tab only; the other tabs load when refreshTab or loadMore is called for
        // them.
        queryTabs()
        queryMyInfo()
        observeEvent<CharacterCreated>(viewModelScope) {
            EasyLog.debug("observeEvent CharacterCreated viewModelScope")
            queryMyInfo()
        }

        observeEvent<LogoutEvent>(viewModelScope) {
            EasyLog.debug("observeEvent LogoutEvent $it")
            viewModelScope.launch {
                clearHomeData()
            }
        }

        // Replies to a query event with the currently cached list, so listeners can get it without
        // a new request.
        observeEvent<QueryMyCreatedCharacters>(viewModelScope) {
            postEvent(
                MyCreatedCharacters(_myData.value.characters)
            )
        }

        observeEvent<UserInfoModified>(viewModelScope) {
            _myData.value = _myData.value.copy(
                avatar = AppEnv.userInfo.avatar,
                name = AppEnv.userInfo.username,
                gender = AppEnv.userInfo.gender,
            )
        }

        // Merges a partial update: a null field keeps the old count, e.g. incoming likeCount=3
        // with the rest null changes only likeCount.
        observeEvent<UnReadMsgCountData>(viewModelScope) {
            EasyLog.debug("observeEvent UnReadMsgCountChanged $it")
            _unReadMsgCount.value =
                _unReadMsgCount.value.copy(
                    likeCount = it.likeCount ?: _unReadMsgCount.value.likeCount,
                    commentCount = it.commentCount ?: _unReadMsgCount.value.commentCount,
                    newContentCount = it.newContentCount ?: _unReadMsgCount.value.newContentCount,
                    chatMsgCount = it.chatMsgCount ?: _unReadMsgCount.value.chatMsgCount,
                )
        }

        // These three checks each launch their own coroutine and wait 5 s, 3 s and 1 s
        // respectively, so they do not block init.
        checkUpdate(5000L)

        checkChildMode()

        checkSysNotifyPermission()
    }

    fun queryTabs() {
        viewModelScope.launch(Dispatchers.Default) {
            // Marks the first tab refreshing with a fresh PageData, which drops its cached items,
            // then loads from offset 0; a refresh already in flight makes this a no-op.
            if (_homeData.value.tabs.isNotEmpty()) {
                val tab = _homeData.value.tabs[0]
                val first = _homeData.value.pages[tab.key] ?: PageData()
                if (first.refreshing) {
                    return@launch
                }

                updatePageData(tab.key, PageData(refreshing = true))

                queryPageData(tab.key)
            }
        }
    }

    fun onTtsStopped(ttsCid: Any) {
        // Set even when the cid does not match, so any stop suppresses later automatic playback.
        ttsPaused = true
        if (ttsCid == _homeData.value.ttsCid) {
            _homeData.value =
                _homeData.value.copy(
                    paused = true,
                )
            tts.pause()
        }
        staticApi.trackEventWithParams("PROFILE_VOICE_CLICK", mapOf("action" to "stop"))
    }

    private fun clearHomeData() {
        _homeData.value = HomeData()
    }

    /**
     * Same cid as the current one toggles resume; a different cid stops the current speech and
     * either clears ttsCid (empty text) or starts speaking the new text.
     */
    private fun toggleVoiceOf(cid: Long?, text: String, userId: Long) {
        if (cid == _homeData.value.ttsCid) {
            // Resumes only if actually paused, but always marks the state unpaused.
            if (_homeData.value.paused) {
                tts.resume()
            }
            _homeData.value =
                _homeData.value.copy(
                    paused = false,
                )
            staticApi.trackEventWithParams("PROFILE_VOICE_CLICK", mapOf("action" to "start"))
        } else {
            _homeData.value =
                _homeData.value.copy(
                    paused = false,
                )
            tts.stop()
            if (text.isEmpty()) {
                _homeData.value =
                    _homeData.value.copy(
                        ttsCid = null,
                    )
            } else {
                // Speech starts asynchronously, while ttsCid is set right after, so the UI shows
                // the new cid before audio begins; the completion callback resets paused and runs
                // ClearTtsState.
                viewModelScope.launch(Dispatchers.Default) {
                    tts.speak(userId, text) {
                        _homeData.value =
                            _homeData.value.copy(
                                paused = false,
                            )
                        ClearTtsState(this@MainViewModel).clearTtsState()
                    }
                }
                _homeData.value =
                    _homeData.value.copy(
                        ttsCid = cid,
                    )
            }
        }
    }

    fun stopVoice() {
        _homeData.value =
            _homeData.value.copy(
                ttsCid = null,
            )
        tts.stop()
    }

    fun trackExploreShow(tab: CharTag) {
        staticApi.trackEventWithParams(
            "EXPLORE_SHOW", mapOf(
                "category" to tab.key,
                "from" to from,
                "newUser" to AppEnv.userInfo.isNew.toString(),
                "userCreateTime" to AppEnv.userInfo.createTime.toString(),
            )
        )
    }

    /**
     * Loads 10 items at offset, picking the memory-ball endpoint for the "memory" key, the youth
     * endpoint in child mode, or the normal list otherwise, all filtered by the current gender
     * filter.
     */
    fun queryPageData(key: String, offset: Long = 0L) {
        viewModelScope.launch(Dispatchers.Default) {
            val resp = if (!childModeApi.isChildMode()) {
                if (key == "memory") {
                    memoryballApi.fetchCharacters(
                        CharactersReq(
                            null,
                            offset,
                            10L,
                            _homeData.value.feedFilter.value,
                        )
                    )
                } else {
                    api.listCharacters(
                        CharactersReq(
                            key,
                            offset,
                            10L,
                            _homeData.value.feedFilter.value,
                            if (AppEnv.hasTeenager() && !isTeenagerMode(AppEnv.mode)) "yes" else null,
                        )
                    )
                }
            } else {
                api.listYouthCharacters(
                    CharactersReq(
                        key,
                        offset,
                        10L,
                        _homeData.value.feedFilter.value,
                    )
                )
            }

            if (resp is HttpResult.Success) {
                EasyLog.debug("queryPageData success: $key")
                viewModelScope
                    .launch {
                        val old = _homeData.value.pages[key] ?: PageData()
                        // Offset 0 replaces the list; any other offset appends, e.g. 10 cached +
                        // 10 new gives 20 items.
                        val list = if (offset == 0L) {
                            ArrayList(resp.data.items)
                        } else {
                            ArrayList(old.items.orEmpty() + resp.data.items)
                        }
                        updatePageData(
                            key,
                            old.copy(
                                loading = false,
                                refreshing = false,
                                hasMore = resp.data.items.isNotEmpty(),
                                offset = offset + resp.data.items.size,
                                items = list,
                            )
                        )
                    }
            } else if (resp is HttpResult.Failure) {
                EasyLog.log("queryPageData error: $key $resp", 6)
                // Copies the stored page so the mutations below touch only the new object, then
                // marks it finished with no more pages; a missing page starts from a default
                // PageData.
                val new =
                    _homeData.value.pages[key]?.copy() ?: PageData()
                new.hasMore = false
                new.finishing = true
                new.loading = false
                new.refreshing = false
                updatePageData(key, new)
            }
        }
    }

    /**
     * Replaces the entry for key if present, otherwise adds it, building the new HomeData from the
     * value read at this moment and emitting it on IO.
     */
    internal suspend fun updatePageData(key: String, pageData: PageData) {
        withContext(Dispatchers.IO) {
            val data =
                if (_homeData.value.pages.containsKey(key)) {
                    _homeData.value.copy(
                        pages = _homeData.value.pages.mapValues {
                            if (it.key == key) {
                                pageData
                            } else it.value
                        }
                    )
                } else _homeData.value.copy(
                    pages =
                    _homeData.value.pages +
                        (
                            key to
                                pageData
                            )
                )
            EasyLog.debug("updatedHomeData, $key -- refreshing=${pageData.refreshing}")
            _homeData.emit(data)
        }
    }

    /**
     * Same replace-or-add as updatePageData but assigned synchronously on the caller's thread, so
     * the refreshing/loading flag is visible before the query starts.
     */
    fun putPageData(key: String, pageData: PageData) {
        _homeData.value =
            if (_homeData.value.pages.containsKey(
                    key,
                )
            ) {
                _homeData.value.copy(
                    pages = _homeData.value.pages.mapValues {
                        if (it.key == key) {
                            pageData
                        } else it.value
                    }
                )
            } else _homeData.value.copy(
                pages =
                _homeData.value.pages +
                    (
                        key to
                            pageData
                        )
            )
        EasyLog.debug("updatedHomeData2, $key -- refreshing=${pageData.refreshing}")
    }

    private fun canAutoTts(): Boolean {
        if (queryingMute.getAndSet(true)) {
            EasyLog.log("canAutoTTS isQueringMute", 4)
            return false
        }
        try {
            val isMute = isPhoneMute(AppEnv.context)
            val isPlugged = isHeadphonesPlugged(AppEnv.context)
            EasyLog.log("tts isPhoneMute=$isMute  isHeadphonesPlugged=$isPlugged", 4)
            // Auto speech is allowed when the ringer is not muted, or when it is muted but
            // headphones are plugged in.
            return !isMute || isPlugged
        } finally {
            // Always clears the guard, even if either query throws.
            queryingMute.set(false)
        }
    }

    private fun checkChildMode() {
        observeEvent<ChildModeOpened>(viewModelScope) {
            EasyLog.debug("observeEvent childMode src=${_childMode.value}, new=$it")
            // Ignores events that repeat the current state, so home data is cleared only on a real
            // switch.
            if (_childMode.value == it.opened) {
                // 状态没有变
                return@observeEvent
            }
            it.toast?.let { showSnackbar(it) }
            _childMode.value = it.opened

            // 重置home数据
            clearHomeData()
        }

        viewModelScope.launch(Dispatchers.Default) {
            _childMode.value = childModeApi.isChildMode()

            // Decides on the child-mode dialog 3 s after reading the initial mode, and tracks the
            // popup only when it will show.
            delay(3000L)
            _showChildModeDialog.value = childModeApi.shouldShowChildModeDialog()

            EasyLog.debug("checkChildMode _showChildModeDialog.value=${_showChildModeDialog.value}")

            if (_showChildModeDialog.value) {
                staticApi.trackEvent("TEENAGER_MODE_POPUP_SHOW")
            }
        }
    }

    private fun checkSysNotifyPermission() {
        viewModelScope.launch(Dispatchers.Default) {
            delay(1000L)
            // With push enabled it only clears pending pushes and tracks the launch; no dialog is
            // shown.
            if (pushApi.isEnabled()) {
                // 已开启无需弹
                EasyLog.debug("checkSysNotifyPermission already has. $pushApi")

                pushApi.clearPush()

                EasyLog.debug("checkSysNotifyPermission already has. register finish")

                staticApi.trackEvent("NOTIFY_LAUNCH")
            } else {
                // Returns without a dialog once privacy is agreed; only the not-agreed path
                // records the dialog as shown and builds it.
                if (AtaSetting.isPrivacyAgreed) {
                    return@launch
                }
                // 弹窗提示
                AtaSetting.setHasShownSysNotifyPermissionDialog(true)
                // Prefers the live top activity for string lookup, falling back to the app
                // context.
                val context = AppEnv.activityRef?.get() as? AndroidActivity ?: AppEnv.context
                EasyLog.debug(
                    "checkSysNotifyPermission openPermission topActivity=${AppEnv.activityRef?.get()} context=$context"
                )
                _alertDialogData.value = AtaAlertDialogData(
                    show = true,
                    text = context.getString(R.string.V1),
                    okText = context.getString(R.string.c),
                    cancelText = context.getString(R.string.M),
                    onClickOk = {
                        _alertDialogData.value = _alertDialogData.value.copy(show = false)
                    },
                    onClickCancel = {
                        _alertDialogData.value = _alertDialogData.value.copy(show = false)
                    },
                )
            }
        }
    }

    /**
     * Hands the delay and this view model to checkUpdateAfter from a background coroutine.
     */
    fun checkUpdate(delayMs: Long = 5000L) {
        viewModelScope.launch(Dispatchers.Default) {
            checkUpdateAfter(delayMs, this@MainViewModel)
        }
    }

    fun closeTeenagerPopup(action: String = "close") {
        _showChildModeDialog.value = false
        staticApi.trackEventWithParams("TEENAGER_MODE_POPUP_CLICK", mapOf("action" to action))
    }

    /**
     * Opens the child settings route at its start page, then closes the popup, tracking the action
     * as "open".
     */
    fun openChildSetting(context: Context) {
        ARouter
            .a(context, "ata://ata.fun/childSetting")
            .g("navigate_to", "Start")
            .a()
        closeTeenagerPopup("open")
    }

    /**
     * The micType value is passed through as toggleVoiceOf's userId; zero or empty text skips the
     * pause and mute checks and toggles directly.
     */
    fun onTts(micType: Long, text: String, cid: Long?, userClick: Boolean) {
        if (micType == 0L || text.isEmpty()) {
            toggleVoiceOf(cid, text, micType)
            return
        }

        // A user click clears the paused flag and continues; an automatic request while paused is
        // dropped.
        if (ttsPaused) {
            if (userClick) {
                ttsPaused = false
            } else {
                EasyLog.log("tts but is paused", 4)
                return
            }
        }

        if (userClick) {
            toggleVoiceOf(cid, text, micType)
        } else {
            // Automatic playback waits for the mute/headphone check on Default, then toggles on IO
            // only if allowed.
            viewModelScope.launch(Dispatchers.Default) {
                if (canAutoTts()) {
                    viewModelScope.launch(Dispatchers.IO) {
                        toggleVoiceOf(cid, text, micType)
                    }
                }
            }
        }
    }

    /**
     * Fetches DLCs in parallel with the basic info; DLC failure is silent and leaves the default
     * list, while only a successful basic fetch calls onQueryFinish on the main thread, and a
     * failure shows a snackbar instead.
     */
    fun queryCharacterInfo(cid: Long, queryDlc: Boolean, onQueryFinish: (MainNavData) -> Unit) {
        var data = MainNavData()
        viewModelScope.launch(Dispatchers.Default) {
            val dlc = if (queryDlc) {
                async {
                    dlcApi.listDlc(DlcQueryReq(cid))
                }
            } else null

            val basicResp = api.getCharacterInfo(CharacterInfoReq(cid))

            (dlc?.await() as? HttpResult.Success)?.let { data = data.copy(curOpenCharacterDlcList = it.data) }

            if (basicResp is HttpResult.Success) {
                EasyLog.debug("queryCharacterInfo success: ${basicResp.data}")
                data = data.copy(curOpenCharacter = basicResp.data)
                withContext(Dispatchers.Main) { onQueryFinish(data) }
            } else if (basicResp is HttpResult.Failure) {
                EasyLog.log("queryCharacterInfo error: $basicResp", 6)
                showSnackbar(basicResp.message)
            }
        }
    }

    fun queryMyInfo() {
        viewModelScope.launch(Dispatchers.Default) {
            val resp =
                api.listMyCreated(
                    MyCreatedReq(
                        0,
                    )
                )

            // On success it stores the list and broadcasts it as MyCreatedCharacters for other
            // listeners.
            if (resp is HttpResult.Success) {
                EasyLog.debug("success: $resp")
                _myData.emit(
                    _myData.value.copy(
                        characters = resp.data,
                    )
                )
                postEvent(
                    MyCreatedCharacters(resp.data)
                )
            } else if (resp is HttpResult.Failure) {
                EasyLog.log("error: $resp", 6)
                // An empty response is not shown to the user as an error.
                if (resp.code != HttpResult.ErrorCode.EmptyResponse.code) {
                    showSnackbar(resp.message)
                }
            }
        }
    }

    /**
     * Installs the downloaded APK only when checkMd5 accepts the md5 from the stored update
     * response; runs on every onResume.
     */
    fun installApk() {
        viewModelScope.launch(Dispatchers.Default) {
            if (updateMgr.checkMd5(_updateResponse.value?.md5)) {
                viewModelScope.launch(Dispatchers.IO) {
                    updateMgr.installDownloadedApk()
                }
            }
        }
    }

    fun getCharacterItem(itemIndex: Int, tabItem: CharTag): CharacterItem? {
        return try {
            // A missing page yields -1, so any index from 0 upward returns null; a negative index
            // makes get throw, which is caught and yields null.
            if (itemIndex >= (home.value.pages[tabItem.key]?.items?.size ?: -1)) {
                null
            } else {
                home.value.pages[tabItem.key]?.items?.get(itemIndex)
            }
        } catch (e: Throwable) {
            EasyLog.log(e, 5)
            null
        }
    }

    /**
     * Keeps the cached items while marking the page refreshing and not finishing, then reloads
     * from offset 0; user-initiated refreshes are also tracked.
     */
    fun refreshTab(tabItem: CharTag, isUser: Boolean) {
        val first = _homeData.value.pages[tabItem.key] ?: PageData()
        if (first.refreshing) {
            return
        }
        putPageData(tabItem.key, first.copy(refreshing = true, finishing = false))
        queryPageData(tabItem.key, 0L)
        if (isUser) {
            staticApi.trackEventWithParams("EXPLORE_REFRESH_CLICK", mapOf("category" to tabItem.key))
        }
    }

    fun loadMore(tabItem: CharTag) {
        var data = _homeData.value.pages[tabItem.key] ?: PageData()
        // Loads only if more pages exist and no load is running; the loading flag is set
        // synchronously so repeated calls are ignored until the query ends.
        if (data.hasMore && !data.loading) {
            EasyLog.debug("onLoadMore $data")
            data = data.copy(refreshing = false, finishing = false, loading = true)
            putPageData(tabItem.key, data)
            queryPageData(
                tabItem.key,
                _homeData.value.pages[tabItem.key]?.offset ?: 0L,
            )
        }
    }

    fun createCharacter() {
        (AppEnv.activityRef?.get() as? AndroidActivity)?.let {
            Router.l(
                it,
                Uri.parse("ata://ata.fun/character/modify"),
                Bundle().apply {
                    putString("from", "create")
                },
                null,
                RouteOptions(),
            )
        }

        staticApi.trackEventWithParams("CREATE_CHAR", mapOf("char_type" to DlcType.Character.value))
    }

    fun trackSearchBarClick() {
        staticApi.trackEvent("SERACH_BAR_CLICK")
    }

    fun trackEvent(event: String, tag: CharTag, item: CharacterItem) {
        staticApi.trackEventWithParams(
            event,
            item.toEventParams() +
                mapOf(
                    "category" to tag.key,
                ),
        )
    }

    /**
     * Clears every page so each tab reloads under the new filter, then tracks MAN as male, WOMAN
     * as female and anything else as all.
     */
    fun setGenderFilter(gender: Gender) {
        _homeData.value =
            _homeData.value.copy(
                feedFilter = gender,
                pages = mapOf(),
            )
        staticApi.trackEventWithParams(
            "EXPLORE_FILTER_CLICK",
            mapOf(
                "gender_filter" to
                    when (gender) {
                        Gender.MAN -> "male"
                        Gender.WOMAN -> "female"
                        else -> "all"
                    },
            ),
        )
    }

    /**
     * Holds the last 6 item indices shown in the current tab, so scrolling back over them does not
     * report them again.
     */
    val exposureCache = FIFOCache<Int>(6)

    var currentTabKey = ""

    fun trackItemShow(itemIndex: Int, tabItem: CharTag) {
        // Switching tabs resets the cache, since indices in different tabs refer to different
        // items.
        if (currentTabKey != tabItem.key) {
            exposureCache.clear()
            currentTabKey = tabItem.key
        }
        if (exposureCache.contains(itemIndex)) {
            return
        }
        exposureCache.put(itemIndex)
        val data = getCharacterItem(itemIndex, tabItem)
        // The category is added to the item's own event params before tracking as a memory or a
        // profile show.
        data?.toEventParams()?.let { map ->
            if (tabItem.isMemory()) {
                map["category"] = tabItem.key
                staticApi.trackEventWithParams("EXPLORE_MEMORY_SHOW", map)
            } else {
                map["category"] = tabItem.key
                staticApi.trackEventWithParams("EXPLORE_PROFILE_SHOW", map)
            }
        }
    }

    fun navToMemoryBallChat(context: Context, item: CharacterItem) {
        EasyLog.log("nav2ChatOfMemoryBall $item", 4)
        // Non-memory-ball items are logged as errors and ignored; items without a memoryId do
        // nothing.
        if (!item.isMemoryBall()) {
            EasyLog.log(Exception("nav2ChatOfMemoryBall not memory ball $item"), 6)
            return
        }

        item.memoryId?.let {
            viewModelScope.launch(Dispatchers.Default) {
                nav2ChatOfMemoryBall(this, item, this@MainViewModel, it)
            }
        }
    }

    override fun onShareMessage(msg: String) {
        showSnackbar(msg)
    }

    fun getShareList() = shareApi.shareChannels

    fun shareItem(context: Activity, item: ShareItem) {
        val shareMsg = formatStringResource(context, R.string.V2, context.getString(R.string.b))
        // Registers this view model so share results arrive in onShareMessage as snackbars.
        shareApi.setShareListener(this)
        viewModelScope.launch {
            shareApi.doShare(
                context,
                item.id,
                shareMsg,

                image = "https://cdn.app.example/app-256.jpg",
                url = "https://chat.app.example?source=android",
            )
        }
    }

    /**
     * Stops speech and clears ttsCid when the view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()

        stopVoice()
    }

    /**
     * Each resume asks the conversation list to refresh and retries the pending APK install.
     */
    override fun onResume(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onResume(owner)
        postEvent(
            RefreshConversationList()
        )

        installApk()
    }

    override fun onPause(owner: LifecycleOwner) {
        super<DefaultLifecycleObserver>.onPause(owner)

        // 断开tts
        stopVoice()
    }

    companion object
}

/**
 * 是否是记忆
 */
fun CharTag.isMemory(): Boolean {
    // Matches the key of the tab that the MainViewModel init appends.
    return key == "memory"
}
