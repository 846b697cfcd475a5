/*
 * Drives one chat screen: it loads the chat session from the server, pages in IM history, merges
 * live IM events into a newest-first message list, and publishes the screen state through
 * StateFlows. setup stores the ids and ends in querySession, which runs under a mutex. A
 * successful session load then, on the main thread, clears the list, registers the event-bus
 * observers once and fetches the first history page. User actions (sending, rewinding, resetting,
 * voice input, playback, memory-ball selection and creation) call the chat, character, DLC and
 * memory-ball APIs on coroutines and write results back into the same flows. msgIds and
 * lastMessage are the shared state that stops history pages and live events from adding the same
 * message twice.
 */
package com.elberio.core_app.chat

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.core.HttpResult
import com.norvonor.httplib.im.ChatType
import com.norvonor.httplib.im.ImConnectSuccess
import com.norvonor.httplib.im.ImHelper
import com.norvonor.httplib.im.ImLoginSuccess
import com.norvonor.httplib.im.ImModifyMsg
import com.norvonor.httplib.im.ImMsgData
import com.norvonor.httplib.im.ImMsgMtype
import com.norvonor.httplib.im.ImMsgUType
import com.norvonor.httplib.im.ImUidParser
import com.norvonor.httplib.im.RefreshConversationList
import com.norvonor.httplib.im.openerTypeName
import com.elberio.atares.R
import com.elberio.baseapi.IShare
import com.elberio.baseapi.IShareListener
import com.elberio.baseapi.IStatics
import com.elberio.baseapi.ShareItem
import com.elberio.baseui.UIConst
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_app.character.info.DlcAniPlayFinish
import com.elberio.core_app.character.toMoreSetting
import com.elberio.core_app.router.main.MainNavController
import com.elberio.core_app.utils.TTS
import com.elberio.core_data.api.CharacterApi
import com.elberio.core_data.api.ChatApi
import com.elberio.core_data.api.CommonApi
import com.elberio.core_data.api.DlcApi
import com.elberio.core_data.api.FileDownloader
import com.elberio.core_data.api.MemoryBallApi
import com.elberio.core_data.data.ChType
import com.elberio.core_data.data.ChangeMsgReq
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.CharacterScope
import com.elberio.core_data.data.ChatMsgType
import com.elberio.core_data.data.ChatReq
import com.elberio.core_data.data.ChatSessionReq
import com.elberio.core_data.data.ChatSessionResponse
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.MemoryBallCountReq
import com.elberio.core_data.data.MemoryBallCreateReq
import com.elberio.core_data.data.MemoryBallIDReq
import com.elberio.core_data.data.ReSayMsgReq
import com.elberio.core_data.data.SessionReq
import com.elberio.core_data.data.TempCacheDatas
import com.elberio.core_data.data.isDlcSession
import com.elberio.core_data.data.toAnalyticsMap
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.corroutine.SuperDelay
import com.elberio.utils.env.ThreadUtils
import com.elberio.utils.formatStringResource
import com.elberio.utils.log.EasyLog
import com.elberio.utils.ms.AsrContent
import com.elberio.utils.ms.AsrStoped
import com.elberio.utils.player.SysAudioPlayer
import com.elberio.utils.voice.tencent.ASR
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.observe.observeEvent
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import com.tencent.imsdk.v2.V2TIMMessage
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.File
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import me.reezy.cosmo.router.ARouter

/**
 * Hilt supplies every API. The class is also the share listener that doShare reports to, and
 * onShareMessage shows those reports as snackbars.
 */
@HiltViewModel
class ChatViewModel @Inject constructor(
    val api: ChatApi,
    val tts: TTS,
    val commonApi: CommonApi,
    val characterApi: CharacterApi,
    val staticApi: IStatics,
    val shareApi: IShare,
    val fileDownloader: FileDownloader,
    private val dlcApi: DlcApi,
    val memoryBallApi: MemoryBallApi,
) : BaseActivityViewModel(), IShareListener {

    /**
     * Chooses between in-app main navigation and router launches in onClickAvatar and
     * _quitMemoryMode; only setup writes it.
     */
    var useMainNav: Boolean = false
        private set

    /**
     * Call this before anything that reads imUid or conversationId. Memory mode is read from the
     * subUid of a non-empty imUid; with an empty imUid the flag keeps its value until
     * _querySession sets it from memId. The last step starts the session query, so the ids must
     * already be stored.
     */
    fun setup(dlcInfo: DlcInfo?, imUid: String, cid: Long, useMainNav: Boolean) {
        this@ChatViewModel.useMainNav = useMainNav
        _dlcInfoFlow.value = dlcInfo
        this@ChatViewModel.conversationId = cid
        this@ChatViewModel.imUid = imUid
        if (imUid.isNotEmpty()) {
            _memoryEnabledFlow.value = ImUidParser(imUid).subUid != null
        }
        setSuggestVisibleNow()
    }

    /**
     * Only asks for confirmation. OK puts the default dialog data back and then runs
     * _quitMemoryMode; Cancel only puts the default data back.
     */
    fun quitMemoryMode(context: Context) {
        _alertDialogFlow.value = AtaAlertDialogData(
            show = true,
            text = context.getString(R.string.u2),
            onClickOk = {
                _alertDialogFlow.value = AtaAlertDialogData()
                _quitMemoryMode(context)
            },
            onClickCancel = { _alertDialogFlow.value = AtaAlertDialogData() },
        )
    }

    /**
     * Character id given to setup. Requests and routes use it as the fallback whenever
     * sessionResponse or its cid is missing.
     */
    var conversationId = 0L
    /**
     * Set from outside and read only as the im_convo_id analytics parameter.
     */
    private var imConvoId: String? = null
    /**
     * Makes initEventBus register its observers at most once per view model, even though each
     * successful session load calls it again.
     */
    private var eventBusInitialized = false

    internal val _alertDialogFlow = MutableStateFlow(AtaAlertDialogData())
    val alertDialogFlow: StateFlow<AtaAlertDialogData> = _alertDialogFlow.asStateFlow()

    private val _titleFlow = MutableStateFlow("")
    val titleFlow: StateFlow<String> = _titleFlow.asStateFlow()

    private val _avatarFlow = MutableStateFlow("")
    val avatarFlow: StateFlow<String> = _avatarFlow.asStateFlow()

    private val _videoFlow = MutableStateFlow<String?>(null)
    val videoFlow: StateFlow<String?> = _videoFlow.asStateFlow()

    var imUid = ""
        private set

    private val _dlcInfoFlow = MutableStateFlow<DlcInfo?>(null)
    val dlcInfoFlow: StateFlow<DlcInfo?> = _dlcInfoFlow.asStateFlow()

    /**
     * Loaded by queryCharacterInfo. Once it holds a non-zero cid it is not fetched again, and
     * getEventParams uses it as the analytics base when no DLC info exists.
     */
    var characterInfo: CharacterInfoResponse? = null
    /**
     * Written only by a successful _querySession. Most actions below return early or fall back to
     * conversationId while it is null.
     */
    var sessionResponse: ChatSessionResponse? = null
        private set

    /**
     * Message of the last failed session load, emptied on success. While it is non-empty,
     * onClickAvatar shows it instead of navigating.
     */
    internal var lastError = ""

    private val _loadingFlow = MutableStateFlow(false)
    val loadingFlow: StateFlow<Boolean> = _loadingFlow.asStateFlow()

    private val _memoryEnabledFlow = MutableStateFlow(false)
    val memoryEnabledFlow: StateFlow<Boolean> = _memoryEnabledFlow.asStateFlow()

    /**
     * True from a (re)load until the first removeSuggestMsg call, which then removes the
     * suggested-opener messages once.
     */
    private var initialQuery = true
    private val _showSuggestHint = MutableStateFlow(false)
    val showSuggestHintFlow: StateFlow<Boolean> = _showSuggestHint.asStateFlow()

    private val _voiceEnabledFlow = MutableStateFlow(false)
    val voiceEnabledFlow: StateFlow<Boolean> = _voiceEnabledFlow.asStateFlow()

    /**
     * Mids already present in the list, used to drop duplicates from history pages and live
     * events. It is a synchronized set because IO coroutines, IM callbacks and main-thread
     * observers all touch it.
     */
    private var msgIds: MutableSet<String> = Collections.synchronizedSet(HashSet<String>())
    /**
     * Kept sorted by ctime descending: index 0 is the newest message and last() the oldest.
     * Index-based code below (onGoBack, reSay, memory-ball counting, ImModifyMsg) relies on this
     * order.
     */
    private val _messagesFlow = MutableStateFlow(listOf<ImMsgData>())
    val messagesFlow: StateFlow<List<ImMsgData>> = _messagesFlow.asStateFlow()

    /**
     * Set after each history page to whether the IM returned a next-page cursor.
     */
    val uiVisibleState: MutableState<Boolean> = mutableStateOf(true)

    /**
     * Paging cursor for history. Null means no page has been loaded since the last clearMsgState,
     * which ImConnectSuccess and the first-page playback step check.
     */
    private var lastMessage: V2TIMMessage? = null

    /**
     * Returns paging to its start state: the next query with useLast false begins from the newest
     * message, and every mid may be added again.
     */
    private fun clearMsgState() {
        initialQuery = true
        _messagesFlow.value = emptyList()
        msgIds.clear()
        lastMessage = null
    }

    /**
     * True while a history query is running. It blocks only load-more queries (useLast true);
     * first-page loads always go through and set it again.
     */
    private var queryingMsgs = AtomicBoolean(false)
    private val _suggestVisibleFlow = MutableStateFlow(false)
    val suggestVisibleFlow: StateFlow<Boolean> = _suggestVisibleFlow.asStateFlow()

    private val _selectedMsgFlow = MutableStateFlow<String?>(null)
    val selectedMsgFlow: StateFlow<String?> = _selectedMsgFlow.asStateFlow()

    /**
     * Mid of the message being played, or null. onAudio sets it and the TTS end callback or a
     * missing voice clears it.
     */
    internal val _playingMsgIdFlow = MutableStateFlow<String?>(null)
    val playingMsgIdFlow: StateFlow<String?> = _playingMsgIdFlow.asStateFlow()

    private val _recordingFlow = MutableStateFlow(false)
    val recordingFlow: StateFlow<Boolean> = _recordingFlow.asStateFlow()

    /**
     * Value passed back by asr.stop; it is reset to 0 on a cancelled recording, on every new or
     * modified message and when recognition stops.
     */
    internal val _asrCounterFlow = MutableStateFlow(0)
    val asrCounterFlow: StateFlow<Int> = _asrCounterFlow.asStateFlow()

    private val _asrTextFlow = MutableStateFlow("")
    val asrTextFlow: StateFlow<String> = _asrTextFlow.asStateFlow()

    private val _audioInputStateFlow = MutableStateFlow(AudioInputState.WillSend)
    val audioInputStateFlow: StateFlow<AudioInputState> = _audioInputStateFlow.asStateFlow()

    fun setAudioInputState(newState: AudioInputState) {
        if (_audioInputStateFlow.value == newState) return
        _audioInputStateFlow.value = newState
    }

    /**
     * At most one recognizer is kept. onASRStart releases the previous one and onASRStop drops the
     * reference after stopping it.
     */
    var asr: ASR? = null

    /**
     * Within this class only onGoBack writes it. It is internal, so the rollback callback given
     * this view model can reach it.
     */
    internal val _goBackPendingFlow = MutableStateFlow(false)
    val goBackPendingFlow: StateFlow<Boolean> = _goBackPendingFlow.asStateFlow()

    private val _resettingFlow = MutableStateFlow(false)
    val resettingFlow: StateFlow<Boolean> = _resettingFlow.asStateFlow()

    private val _sayMorePromptFlow = MutableStateFlow(PromptState())
    val sayMorePromptFlow: StateFlow<PromptState> = _sayMorePromptFlow.asStateFlow()

    private val _hintPromptFlow = MutableStateFlow(PromptState())
    val hintPromptFlow: StateFlow<PromptState> = _hintPromptFlow.asStateFlow()

    private val _memoryBallInfoFlow = MutableStateFlow(MemoryBallUIInfo())
    val memoryBallInfoFlow: StateFlow<MemoryBallUIInfo> = _memoryBallInfoFlow.asStateFlow()

    /**
     * Stopped in onCleared if present.
     */
    var audioPlayer: SysAudioPlayer? = null
    /**
     * Serializes querySession runs so two loads cannot interleave their writes to sessionResponse,
     * imUid and the message list.
     */
    private val queryMutex = Mutex()
    /**
     * Becomes true the first time a memory ball is created. Later creations skip registering the
     * bus observers again, so each event is handled once.
     */
    var memoryBallBusy = false
        private set

    fun setAvatarAndVideo(avatar: String, video: String?) {
        _avatarFlow.value = avatar
        _videoFlow.value = video
    }

    /**
     * Reads imUid when the coroutine runs, so a call made just before a session load finishes may
     * use the old uid.
     */
    fun clearUnreadMsgCountOfUid() {
        viewModelScope.launch(Dispatchers.IO) {
            ImHelper.clearUnreadMsgCount(imUid)
        }
    }

    /**
     * The recording flags change at once on the caller's thread. The recognizer is built on IO and
     * records into the shared tempAudioPath file.
     */
    fun onASRStart() {
        _asrTextFlow.value = ""
        _recordingFlow.value = true
        viewModelScope.launch(Dispatchers.IO) {
            asr?.release()
            asr = ASR(tempAudioPath)
            asr?.start()
        }
    }

    /**
     * A cancel zeroes the counter right away; otherwise the counter comes from the stop callback.
     * The null-safe calls make a second stop with no recognizer do nothing.
     */
    fun onASRStop(cancel: Boolean) {
        _recordingFlow.value = false
        if (cancel) {
            _asrCounterFlow.value = 0
        }
        viewModelScope.launch(Dispatchers.IO) {
            asr?.stop(cancel) {
                _asrCounterFlow.value = it
            }
            asr = null
        }
    }

    /**
     * Stops recognition and both players and notifies bus observers of RefreshConversationList
     * with no delay.
     */
    override fun onCleared() {
        super.onCleared()
        // viewModelScope is already cancelled here; the IM call itself runs asynchronously.
        ImHelper.clearUnreadMsgCount(imUid)
        asr?.release()
        tts.stop()
        audioPlayer?.stop()
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(RefreshConversationList::class.java.name, RefreshConversationList(), 0L)
    }

    /**
     * Own messages are played from their audio by playAudioMessage. Other messages are spoken by
     * TTS with the session's voice; with no voice yet the playing id is cleared and nothing plays.
     */
    fun onAudio(item: ImMsgData) {
        _playingMsgIdFlow.value = item.mid
        if (item.isOwnMessage()) {
            viewModelScope.launch(Dispatchers.IO) {
                playAudioMessage(item)
            }
        } else {
            viewModelScope.launch(Dispatchers.IO) {
                val voiceID = sessionResponse?.voice ?: run {
                    _playingMsgIdFlow.value = null
                    return@launch
                }
                // The completion callback clears the playing id, so the UI marker lasts as long as
                // the speech.
                tts.speak(voiceID, item.content) {
                    _playingMsgIdFlow.value = null
                }
            }
        }
    }

    fun setImConvoId(s: String?) {
        this@ChatViewModel.imConvoId = s
    }

    /**
     * Stored in the shared setting, so getEventParams and every auto-play check read the new value
     * at once.
     */
    fun setAutoPlay(auto: Boolean) {
        AtaSetting.isAutoTts = auto
        trackConvoSetting("autoplay")
    }

    /**
     * DLC info wins over character info, and PRIVATE is used when neither has loaded.
     */
    fun getCharacterScope(): Int {
        return this@ChatViewModel.dlcInfoFlow.value?.scope ?: this@ChatViewModel.characterInfo?.scope
        ?: CharacterScope.PRIVATE.value
    }

    /**
     * The next screen reads the analytics parameters from the TempCacheDatas cache, so they are
     * stored before the route opens.
     */
    fun openMemoryFeed(context: Context) {
        TempCacheDatas.cacheMap = getEventParams()
        ARouter.a(context, "ata://ata.fun/memoryFeed")
            .d("cid", sessionResponse?.cid ?: conversationId)
            .g("character_name", titleFlow.value)
            .g("dlc_title", dlcInfoFlow.value?.chTitle)
            .g("character_avatar", sessionResponse?.avatar)
            .e("voice_id", sessionResponse?.voice)
            .b("character_is_mine", isOwnCharacter())
            .a()
        trackConvoSetting("load_memory")
    }

    /**
     * Compares a creator id with the logged-in uid. With DLC info present only the DLC's creator
     * counts, and a null creator id never matches.
     */
    private fun isOwnCharacter(): Boolean {
        if (dlcInfoFlow.value == null) {
            characterInfo?.let {
                if (it.creatorId == AppEnv.userInfo.uid) return true
            }
        } else {
            dlcInfoFlow.value?.let {
                val uid = it.creatorId
                if (uid != null && uid == AppEnv.userInfo.uid) return true
            }
        }
        return false
    }

    fun onRetro() {
        trackConvoSetting("retro")
    }

    fun openComment(context: Context) {
        ARouter.a(context, "ata://ata.fun/character/comment")
            .d("cid", sessionResponse?.cid ?: conversationId)
            .b("character_is_mine", isOwnCharacter())
            .a()
        trackConvoSetting("comment")
    }

    fun trackEvent(event: String) {
        staticApi.trackEventWithParams(event, getEventParams())
    }

    fun trackOpenerClick(item: ImMsgData) {
        val map = getEventParams()
        map["opener_type"] = openerTypeName(item.replyType)
        staticApi.trackEventWithParams("CHAT_SUGGESTED_OPENERS_CLICK", map)
    }

    fun trackOpenerShow(item: ImMsgData) {
        val map = getEventParams()
        map["opener_type"] = openerTypeName(item.replyType)
        staticApi.trackEventWithParams("CHAT_SUGGESTED_OPENERS_SHOW", map)
    }

    /**
     * Tapping a message clears the selection. It plays the message only in auto-play mode and only
     * if the message has a duration.
     */
    fun onMsgClick(item: ImMsgData) {
        _selectedMsgFlow.value = null
        // 是自动播放模式，才说话
        if (isAutoPlay() && item.hasDuration()) {
            onAudio(item)
        }
    }

    /**
     * The DLC subtitle is used only once a session with DLC chtype has loaded.
     */
    fun getChatSubtitle(context: Context): String {
        val chatInfo = sessionResponse
        return context.getString(
            if (chatInfo != null && chatInfo.chtype == ChType.DLC.value) R.string.s4
            else R.string.s3
        )
    }

    fun onLike(context: Context, item: ImMsgData) {
        showSnackbar(formatStringResource(context, R.string.s5, titleFlow.value))
        trackEvent("CHAT_LIKE")
    }

    /**
     * Marks the DLC session as used locally first, so the broadcast DlcAniPlayFinish carries
     * sessionUsed = true. Nothing is posted without DLC info.
     */
    fun onAniPlayFinish() {
        _dlcInfoFlow.value = _dlcInfoFlow.value?.copy(sessionUsed = true)
        dlcInfoFlow.value?.let {
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                .postEvent(DlcAniPlayFinish::class.java.name, DlcAniPlayFinish(it), 0L)
        }
    }

    /**
     * Fetches only when no character info with a non-zero cid is present. The id comes from
     * getCharacterId, so a DLC session asks for its fid. CHAT_CONVO_SHOW is tracked in both paths,
     * after the request even when it fails.
     */
    fun queryCharacterInfo() {
        val info = characterInfo
        if (info != null && info.cid != 0L) {
            staticApi.trackEventWithParams("CHAT_CONVO_SHOW", getEventParams())
        } else viewModelScope.launch(Dispatchers.IO) {
            when (val r = characterApi.getCharacterInfo(CharacterInfoReq(getCharacterId()))) {
                is HttpResult.Success -> {
                    characterInfo = r.data
                    setTitle(r.data.chname)
                }

                is HttpResult.Failure -> {
                    EasyLog.debug("characterInfo $conversationId fail $r")
                }
            }
            staticApi.trackEventWithParams("CHAT_CONVO_SHOW", getEventParams())
        }
    }

    /**
     * Rewinds to item. The list is newest first, so indices 0..i-1 are the newer messages: with
     * [m5, m4, m3, m2, m1] and item m3 (i = 2), m5 and m4 leave both the list and msgIds, and the
     * list becomes [m3, m2, m1]. Removing their mids lets them be added again if they arrive
     * later.
     */
    fun onGoBack(item: ImMsgData) {
        _goBackPendingFlow.value = true
        viewModelScope.launch(Dispatchers.IO) {
            val sDelay = SuperDelay()
            val i = messagesFlow.value.indexOf(item)
            if (i >= 0) {
                messagesFlow.value.subList(0, i).forEach { msgIds.remove(it.mid) }
                _messagesFlow.value = messagesFlow.value.subList(i, messagesFlow.value.size)
                // After the IM rollback the server rolls back too, and the pending flag clears.
                ImHelper.rollback(imUid, item, GoBackDelayLauncher(this@ChatViewModel, sDelay, item))
                staticApi.trackEvent("CHAT_RETRO_CONFIRM_CLICK")
            }
        }
        // Runs right away on the caller's thread, before the coroutine. The confirm event is
        // tracked only when the item was found.
        staticApi.trackEvent("CHAT_RETRO")
    }

    /**
     * When DLC info already exists, the server copy keeps the local sessionUsed, so a value set by
     * onAniPlayFinish or onReset survives the refresh.
     */
    suspend fun queryDlcInfo(sessionData: ChatSessionResponse) {
        val request = DlcInfo(cid = sessionData.cid, fid = sessionData.fid)
        when (val result = dlcApi.getDlcInfo(request)) {
            is HttpResult.Success -> {
                val newValue = if (_dlcInfoFlow.value != null) {
                    result.data?.copy(sessionUsed = _dlcInfoFlow.value?.sessionUsed)
                } else {
                    result.data
                }
                _dlcInfoFlow.value = newValue
                EasyLog.debug("queryDlcInfo success: $result")
            }

            is HttpResult.Failure -> {
                EasyLog.log("queryDlcInfo($sessionData) error: $result", Log.ERROR)
                showSnackbar(result.message)
            }
        }
    }

    /**
     * Call it under queryMutex, as querySession does. sessionResponse is stored before
     * queryCharacterInfo so getCharacterId can see a DLC fid. imUid is replaced by the server's
     * imCid before the message load is launched.
     */
    suspend fun _querySession() {
        val cid = conversationId
        when (val result = api.getChatSession(ChatSessionReq(cid, imUid))) {
            is HttpResult.Success -> {
                EasyLog.debug("querySession success: $result")
                lastError = ""
                sessionResponse = result.data
                queryCharacterInfo()
                imUid = result.data.imCid
                // A null memId counts as 0, so memory mode is on only for a non-zero id.
                _memoryEnabledFlow.value = (result.data.memId ?: 0L) != 0L
                sessionResponse?.avatar?.let {
                    _avatarFlow.value = it
                }
                _videoFlow.value = sessionResponse?.videos?.chat
                // Runs on Main because initEventBus asserts the main thread. The list is cleared
                // first so the first page starts from the newest message.
                viewModelScope.launch(Dispatchers.Main) {
                    clearMsgState()
                    initEventBus()
                    tryQueryMsgs(retryOnFailed = true, useLast = false)
                }
                if (result.data.isDlcSession()) {
                    queryDlcInfo(result.data)
                }
                // Uses the imUid just received, and stores the cid-to-imUid pair in the setting.
                clearUnreadMsgCountOfUid()
                AtaSetting.saveCharacterImUid(result.data.cid, imUid)
            }

            is HttpResult.Failure -> {
                EasyLog.log("querySession($cid) error: $result", Log.ERROR)
                lastError = result.message
                showSnackbar(result.message)
            }
        }
    }

    /**
     * Fire-and-forget on IO; concurrent calls wait on the mutex and run one after another.
     */
    fun querySession() {
        viewModelScope.launch(Dispatchers.IO) {
            queryMutex.withLock {
                _querySession()
            }
        }
    }

    override fun onShareMessage(msg: String) {
        showSnackbar(msg)
    }

    /**
     * Must run on the main thread. The observers live as long as viewModelScope, and the flag
     * keeps later calls from adding a second set.
     */
    fun initEventBus() {
        ThreadUtils.assertMainThread()
        if (eventBusInitialized) return
        eventBusInitialized = true
        observeEvent<ImMsgData>(viewModelScope) {
            EasyLog.debug("observeEvent $it")
            // Events whose sessionid differs from the loaded session's id are dropped.
            if (it.sessionid != sessionResponse?.sessionid) {
                EasyLog.log("ignore msg of curSession=${sessionResponse?.sessionid}. $it", Log.WARN)
                return@observeEvent
            }
            // A mid that is already present is ignored, so the same message from history and from
            // the live event appears once.
            if (msgIds.contains(it.mid)) return@observeEvent
            msgIds.add(it.mid)
            // The first message always shows its time. Otherwise it is compared with index 0, the
            // newest: ctime 1,000,000 against 600,000 gives 400,000 > 300,000, so the time shows.
            if (messagesFlow.value.isEmpty()) {
                it.showTime = true
            } else {
                // show the time when more than 5 minutes passed since the previous message
                it.showTime = it.ctime - messagesFlow.value[0].ctime > 300_000L
            }
            // Prepended and then re-sorted by ctime, so an event that arrives out of order still
            // lands in its place.
            val list = (listOf(it) + messagesFlow.value).toMutableList()
            list.sortByDescending { msg -> msg.ctime }
            _messagesFlow.value = list
            val mine = it.isOwnMessage()
            // Suggestions appear only after the user's own message whose utype is not NoModify.
            _suggestVisibleFlow.value = mine && it.utype != ImMsgUType.NoModify.value
            // A reply becomes the selected message; the user's own message clears the selection.
            _selectedMsgFlow.value = if (mine) null else it.mid
            _asrCounterFlow.value = 0
            clearUnreadMsgCountOfUid()
            // With auto-play on, a new reply is spoken once the session's voice is ready.
            if (!mine) viewModelScope.launch { waitForVoiceReady() }
        }
        // Treats the modified message as the newest one: the current head is dropped and data
        // takes its place. With an empty list the result is just [data].
        observeEvent<ImModifyMsg>(viewModelScope) { modifyMsg ->
            val data = modifyMsg.msg
            if (data.sessionid != sessionResponse?.sessionid) {
                EasyLog.log("ignore msg of curSession=${sessionResponse?.sessionid}. $data", Log.WARN)
                return@observeEvent
            }
            if (messagesFlow.value.isNotEmpty() && data.mid == messagesFlow.value[0].mid) {
                EasyLog.debug("(it.mid == msgs[0].mid), ignore. $data")
                return@observeEvent
            }
            msgIds.add(data.mid)
            _messagesFlow.value = listOf(data) + messagesFlow.value.drop(1)
            val mine = data.isOwnMessage()
            _suggestVisibleFlow.value = mine && data.utype != ImMsgUType.NoModify.value
            _selectedMsgFlow.value = if (mine) null else data.mid
            _asrCounterFlow.value = 0
        }
        // Interim recognition text, shown while recording.
        observeEvent<AsrContent>(viewModelScope) {
            _asrTextFlow.value = it.text
        }
        // Empty recognized text sends nothing. Otherwise the recording is uploaded and sent as a
        // voice message with its text and duration.
        observeEvent<AsrStoped>(viewModelScope) {
            // Recording ends here whether or not any text was recognized, and the counter is reset
            // in both cases.
            _recordingFlow.value = false
            _asrTextFlow.value = it.text
            val text = it.text
            _asrCounterFlow.value = 0
            if (text.isEmpty()) {
                showSnackbar("\u672a\u8bc6\u522b\u6587\u5b57")
                return@observeEvent
            }
            viewModelScope.launch(Dispatchers.IO) {
                uploadAsrAudio(text, it.duration)
            }
        }
        // Loads the first page only while none has been loaded, without retry.
        observeEvent<ImConnectSuccess>(viewModelScope) {
            EasyLog.debug("observeEvent $it lastMsg=$lastMessage")
            if (lastMessage == null) {
                viewModelScope.launch(Dispatchers.IO) {
                    tryQueryMsgs(retryOnFailed = false, useLast = false)
                }
            }
        }
        // Always reloads from the newest message with one retry. msgIds drops messages that are
        // already shown.
        observeEvent<ImLoginSuccess>(viewModelScope) {
            EasyLog.debug("observeEvent $it lastMsg=$lastMessage")
            viewModelScope.launch(Dispatchers.IO) {
                tryQueryMsgs(retryOnFailed = true, useLast = false)
            }
        }
    }

    /**
     * The first call after a load removes the suggested-opener messages (locally and from the IM
     * store) and then shows the hint once ever, for 5 seconds. The shown flag is stored in
     * settings. Later calls only hide a visible hint.
     */
    fun removeSuggestMsg() {
        if (!initialQuery) {
            if (showSuggestHintFlow.value) {
                _showSuggestHint.value = false
            }
            return
        }
        viewModelScope.launch(Dispatchers.IO) {
            val list =
                messagesFlow.value.filter { it.mtype == ImMsgMtype.SuggestReply.value }
            list.forEach {
                EasyLog.log("removeSuggestMsg $it", Log.INFO)
                removeMsg(it)
            }
        }
        // Cleared before the removal coroutine runs, so a quick second call takes the hint-only
        // branch.
        initialQuery = false

        if (!AtaSetting.suggestHintShown) {
            AtaSetting.suggestHintShown = true
            _showSuggestHint.value = true
            viewModelScope.launch(Dispatchers.IO) {
                delay(5_000L)
                _showSuggestHint.value = false
            }
        }
    }

    /**
     * Refreshes the voice-input flag from settings and starts the session load.
     */
    fun setSuggestVisibleNow() {
        _voiceEnabledFlow.value = AtaSetting.voiceInputEnabled
        querySession()
    }

    /**
     * True once the session's voice is known. With replay and autoplay on, the newest reply is
     * spoken again with that voice.
     */
    fun setVoiceReady(replay: Boolean): Boolean {
        if (sessionResponse?.voice == null) return false
        if (replay && isAutoPlay()) {
            // The list is newest first, so this picks the newest message that is not the user's
            // own.
            messagesFlow.value.firstOrNull { !it.isOwnMessage() }?.let { onAudio(it) }
        }
        return true
    }

    fun setTitle(name: String) {
        _titleFlow.value = name
    }

    /**
     * For a DLC session the session cid is the DLC id; otherwise there is none.
     */
    fun getDlcId(): Long? {
        sessionResponse?.let {
            if (it.isDlcSession()) return sessionResponse?.cid
        }
        return null
    }

    /**
     * A DLC session uses its fid as the character id, falling back to its cid; other sessions use
     * cid. Before the session loads, conversationId is used. Example: DLC session cid 42 and fid 7
     * gives 7 here and 42 from getDlcId.
     */
    fun getCharacterId(): Long {
        val response = sessionResponse
        if (response != null && response.chtype == ChType.DLC.value) {
            sessionResponse?.fid?.let { return it }
            return sessionResponse?.cid ?: conversationId
        }
        return sessionResponse?.cid ?: conversationId
    }

    val shareItems: List<ShareItem> get() = shareApi.shareItems

    fun isAutoPlay(): Boolean = AtaSetting.isAutoTts
    /**
     * Exposes the mutable flow itself, so callers can write the list directly.
     */
    fun getMessagesState() = _messagesFlow

    /**
     * Continues from the lastMessage cursor and is refused while another query is running.
     */
    fun loadMoreMsgs() {
        tryQueryMsgs()
    }

    fun onDislike(context: Context, item: ImMsgData) {
        showSnackbar(formatStringResource(context, R.string.k5, titleFlow.value))
        trackEvent("CHAT_DISLIKE")
    }

    fun onPromptCancel() {
        _hintPromptFlow.value = PromptState()
        staticApi.trackEvent("CHAT_HINT")
    }

    /**
     * Sends the chosen prompt as a hint message and closes the dialog without waiting for the send
     * result.
     */
    fun onPromptOK(prompt: String) {
        sendMsg(prompt, ChatMsgType.hint) {}
        _hintPromptFlow.value = PromptState()
        staticApi.trackEventWithParams("CHAT_HINT", mapOf("action" to prompt))
    }

    /**
     * The flag is reset on the main thread, after code already queued there.
     */
    fun onQueryFinished() {
        viewModelScope.launch(Dispatchers.Main) {
            // sync with viewmodel scope
            queryingMsgs.set(false)
        }
    }

    /**
     * Local state is cleared first and the IM history deleted, and a pause runs before the server
     * reset. Without a session id only the resetting flag is cleared. After a successful reset
     * outside memory mode, the DLC session is marked unused again.
     */
    fun onReset() {
        _resettingFlow.value = true
        clearMsgState()
        initialQuery = true
        viewModelScope.launch(Dispatchers.IO) {
            val sDelay = SuperDelay()
            ImHelper.clearMsgs(imUid)
            sDelay.delayRemaining(1_000L)
            val convoId = sessionResponse?.sessionid ?: run {
                _resettingFlow.value = false
                return@launch
            }
            val result = api.resetChat(SessionReq(convoId))
            EasyLog.debug("reset $result")
            _resettingFlow.value = false
            if (result is HttpResult.Failure) {
                EasyLog.log("reset($convoId) error: $result", Log.ERROR)
                showSnackbar(result.message)
                return@launch
            }
            if (!memoryEnabledFlow.value) _dlcInfoFlow.value =
                _dlcInfoFlow.value?.copy(sessionUsed = false)
        }
        staticApi.trackEvent("CHAT_RESTART_CONFIRM_CLICK")
    }

    /**
     * The index refers to the newest-first list. The state moves straight to SELECT_END, waiting
     * for the end message.
     */
    fun onSelectMemoryBallBegin(item: ImMsgData) {
        EasyLog.debug("onSelctedMemoryBallBegin $item")
        val i = messagesFlow.value.indexOf(item)
        _memoryBallInfoFlow.value = MemoryBallUIInfo(
            beginItem = item, state = MemoryBallUIState.SELECT_END,
            beginIndex = i
        )
    }

    /**
     * A null or empty prompt only closes the dialog. Otherwise the newest message (index 0) is
     * resent with the prompt, and the click is tracked after the response either way.
     */
    fun reSay(prompt: String?, isRewrite: Boolean) {
        if (prompt.isNullOrEmpty()) {
            _sayMorePromptFlow.value = PromptState(show = false)
        } else viewModelScope.launch(Dispatchers.IO) {
            val first = messagesFlow.value[0]
            val response = api.resendMessage(
                ReSayMsgReq(first.mid, prompt, first.sessionid)
            )
            when (response) {
                is HttpResult.Success -> {
                    _sayMorePromptFlow.value = PromptState(show = false)
                }

                is HttpResult.Failure -> {
                    showSnackbar(response.message)
                    EasyLog.log("resay($prompt) $response", Log.ERROR)
                }
            }
            trackEventWithParams(
                if (isRewrite) "CHAT_REWRITE_CLICK" else "CHAT_REGENERATE_CLICK"
            )
        }
    }

    fun cancelMemoryBall() {
        _memoryBallInfoFlow.value = MemoryBallUIInfo()
        EasyLog.debug("cancelMemoryBall")
    }

    /**
     * Runs on viewModelScope's default dispatcher. With no loaded session the coroutine ends
     * without calling onSendFinish.
     */
    fun sendMsg(
        text: String,
        msgType: ChatMsgType,
        onSendFinish: (Boolean) -> Unit
    ) {
        viewModelScope.launch {
            val session = sessionResponse ?: return@launch
            // A plain text chat request: the third and fifth fields are left empty or 0, and the
            // message kind comes from msgType.
            val chatReq = ChatReq(
                session.sessionid,
                text,
                "",
                ChatType.Text.value,
                0,
                msgType.value
            )
            when (val result = api.sendChat(chatReq)) {
                is HttpResult.Success -> {
                    EasyLog.debug("sendMsg success: $result")
                    trackSendMsg(
                        msgType = "text",
                        success = true,
                        msgID = result.data.mid
                    )
                    // The first successful send removes the suggested openers through
                    // removeSuggestMsg.
                    removeSuggestMsg()
                    onSendFinish(true)
                }

                is HttpResult.Failure -> {
                    EasyLog.log("error: $result", Log.ERROR)
                    showSnackbar(result.message)
                    trackSendMsg(msgType = "text", success = false)
                    onSendFinish(false)
                }
            }
        }
    }

    fun trackSendMsg(msgType: String, success: Boolean, msgID: String? = null) {
    }

    /**
     * The message leaves the local list first and is then deleted from the IM store. An Exception
     * is logged to record the call stack.
     */
    fun removeMsg(msg: ImMsgData) {
        EasyLog.debug(Exception("log removeMsg $msg"))
        val newList = _messagesFlow.value.filter { it.mid != msg.mid }
        _messagesFlow.value = newList
        ImHelper.deleteMsg(imUid, msg)
    }

    /**
     * Builds a new map on each call, so callers may add keys freely. The base comes from DLC info
     * when present, otherwise from character info, otherwise empty.
     */
    fun getEventParams(): HashMap<String, String?> {
        val map = (if (dlcInfoFlow.value == null) {
            characterInfo?.toAnalyticsMap()
        } else {
            dlcInfoFlow.value?.toAnalyticsMap()
        }) ?: HashMap()
        map["im_convo_id"] = imConvoId
        map["convo_id"] = sessionResponse?.sessionid
        map["autoplay"] = if (isAutoPlay()) "on" else "off"
        return map
    }

    /**
     * Swaps the message locally before the server call. A failure only shows a snackbar; the list
     * is not changed back.
     */
    fun changeMsg(current: ImMsgData, target: ImMsgData) {
        staticApi.trackEvent("CHAT_REGENERATE_LEFT")
        val newMsgList = _messagesFlow.value.map {
            if (it.mid == current.mid) target else it
        }
        _messagesFlow.value = newMsgList

        viewModelScope.launch(Dispatchers.IO) {
            val convoId = sessionResponse?.sessionid ?: ""
            val req = ChangeMsgReq(convoId, current.mid, target.mid)
            val response = api.swipeMessage(req)
            EasyLog.log("changeMsg src=${current.mid}, target=${target.mid},  result=$response", Log.INFO)
            if (response is HttpResult.Failure) {
                showSnackbar(response.message)
            }
        }
    }

    /**
     * Returns true only when a query was started. No query runs while a memory-ball selection has
     * a begin message. Load-more calls are also refused while one is running, but first-page calls
     * go through.
     */
    fun tryQueryMsgs(retryOnFailed: Boolean = false, useLast: Boolean = true): Boolean {
        if (memoryBallInfoFlow.value.beginItem != null) {
            return false
        }
        if (useLast && queryingMsgs.get()) {
            return false
        }
        queryingMsgs.set(true)
        _queryMsgs(retryOnFailed, useLast)
        return true
    }

    /**
     * History comes from the lastMessage cursor when useLast is true, otherwise from the newest
     * message. On failure one retry is made with retryOnFailed false, so there are at most two
     * attempts before onQueryFinished.
     */
    fun _queryMsgs(retryOnFailed: Boolean, useLast: Boolean = true) {
        EasyLog.debug(Exception("_queryMsgs retryOnFailed=$retryOnFailed, useLast=$useLast"))
        ImHelper.getHistoryMsgs(
            imUid,
            if (useLast) lastMessage else null,
            onSuccess = { newList, lastMsg ->
                if (newList != null) {
                    // Only mids not yet shown are kept, and they are recorded in msgIds before
                    // being merged.
                    newList.filter { !msgIds.contains(it.mid) }.also {
                        msgIds.addAll(it.map { msg -> msg.mid })
                        it.forEachIndexed { index, msg ->
                            val mIndex = index + 1
                            // The index walks the filtered list but compares with newList at index
                            // + 1; an entry whose index + 1 reaches newList's size always shows
                            // its time.
                            if (mIndex >= newList.size) msg.showTime = true
                            else {
                                // 首个元素
                                if (index == 0 && _messagesFlow.value.isNotEmpty()) {
                                    // Before the first new message is added, the oldest shown
                                    // message re-checks its gap to it: 1,000,000 against 650,000
                                    // gives 350,000 > 300,000, so that message shows its time.
                                    val oldestMsg = _messagesFlow.value.last()
                                    oldestMsg.showTime = oldestMsg.ctime - msg.ctime > 300_000L
                                }
                                // show the time when more than 5 minutes passed since the previous message
                                msg.showTime = msg.ctime - newList[mIndex].ctime > 300_000L
                            }
                        }
                        // The page is merged with the current list and re-sorted by ctime, keeping
                        // the newest-first order.
                        val newMsgs = (_messagesFlow.value + it).toMutableList()
                        newMsgs.sortByDescending { msg -> msg.ctime }
                        _messagesFlow.value = newMsgs
                    }
                }
                uiVisibleState.value = lastMsg != null
                // The first page of an opened chat: with auto-play on, its newest reply is spoken.
                if (lastMessage == null) setVoiceReadyOnStart()
                lastMessage = lastMsg
                onQueryFinished()
            },
            onFailed = {
                if (retryOnFailed) _queryMsgs(false, useLast) else onQueryFinished()
            }
        )
    }

    /**
     * Needs a loaded session with a memId. On success the stored imUid for the conversation is
     * removed. With main navigation the chat reloads in place; otherwise the current chat is
     * closed through the bus and a new chat route is opened for the same conversation.
     */
    fun _quitMemoryMode(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val r = sessionResponse ?: return@launch
            val memoryId = r.memId ?: return@launch
            when (val reply = memoryBallApi.leaveMemoryBall(MemoryBallIDReq(memoryId))) {
                is HttpResult.Success -> {
                    EasyLog.debug("_quitMemoryMode success. $reply")
                    AtaSetting.saveCharacterImUid(conversationId, null)
                    if (useMainNav) {
                        viewModelScope.launch(Dispatchers.Main) {
                            clearMsgState()
                            querySession()
                        }
                    } else {
                        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                            .postEvent(CloseChatEvent::class.java.name, CloseChatEvent(conversationId, null), 0L)
                        ARouter.a(context, "ata://ata.fun/goto/chat")
                            .d("cid", conversationId)
                            .g(
                                "character_name",
                                sessionResponse?.chname
                            )
                            .g(
                                "character_avatar",
                                dlcInfoFlow.value?.avatar ?: characterInfo?.avatar
                            ).a()
                    }
                }

                is HttpResult.Failure -> {
                    EasyLog.log("_quitMemoryMode error. $reply", Log.ERROR)
                    showSnackbar(reply.message)
                }
            }
        }
    }

    /**
     * Registers itself so share results come back through onShareMessage. The share link puts
     * conversationId into its %d placeholder.
     */
    fun onClickShare(context: Activity, item: ShareItem) {
        val desc = context.getString(R.string.b)
        val title = formatStringResource(
            context,
            R.string.U2,
            desc,
            titleFlow.value
        )
        shareApi.setShareListener(this)
        viewModelScope.launch {
            val shareUrl = String.format(
                "https://chat.example/profile?id=%d&source=android",
                conversationId
            )
            shareApi.doShare(
                context,
                item.id,
                title,
                sessionResponse?.oneInfo,
                avatarFlow.value,
                shareUrl,
            )
        }
    }

    /**
     * Adds the action, and remain_times when given, to the base analytics parameters.
     */
    fun trackConvoSetting(action: String, remainTimes: Int? = null) {
        val params = getEventParams()
        params["action"] = action
        if (remainTimes != null) {
            params["remain_times"] = remainTimes.toString()
        }
        staticApi.trackEventWithParams("CHAT_CONVO_SETTING_CLICK", params)
    }

    /**
     * Caller parameters are copied last, so they replace base keys with the same name.
     */
    fun trackEventWithParams(event: String, params: Map<String, String?>? = null) {
        val newParams = getEventParams()
        if (params != null) {
            newParams.putAll(params)
        }
        staticApi.trackEventWithParams(event, newParams)
    }

    /**
     * Remaining count is total minus count: total 10 and count 7 leave 3, so selection starts and
     * the snackbar shows 3. A value of 0 or less only shows the limit snackbar. A null item starts
     * a fresh selection; otherwise the item becomes the begin message.
     */
    fun onCreateMemoryBall(context: Context, item: ImMsgData?, trackMode: Boolean = true) {
        EasyLog.debug("onClickMemoryBall $item")
        viewModelScope.launch(Dispatchers.IO) {
            when (val result = memoryBallApi.getMemoryBallCount(
                MemoryBallCountReq(sessionResponse?.cid ?: conversationId)
            )) {
                is HttpResult.Success -> {
                    val response = result.data
                    val remainCount = response.total - response.count
                    EasyLog.debug("get memory ball count $result remainCount=$remainCount")
                    if (remainCount > 0) {
                        if (item == null) beginMemorySelect(false)
                        else onSelectMemoryBallBegin(item)
                        showSnackbar(
                            formatStringResource(
                                context, R.string.u5,
                                remainCount.toString(), getChatSubtitle(context)
                            )
                        )
                    } else {
                        showSnackbar(
                            formatStringResource(
                                context, R.string.t5,
                                getChatSubtitle(context)
                            )
                        )
                    }
                    // With an item the CHAT_MEMORY event is sent; without one a convo-setting
                    // click with the remaining count is sent.
                    if (trackMode) {
                        val params = getEventParams()
                        params["remain_times"] = remainCount.toString()
                        if (item != null) {
                            staticApi.trackEventWithParams("CHAT_MEMORY", params)
                        } else trackConvoSetting("create_memory", remainCount)
                    }
                }

                is HttpResult.Failure -> {
                    showSnackbar(result.message)
                    EasyLog.log("get memory ball count $result", Log.ERROR)
                }
            }
        }
    }

    /**
     * Clears any begin or end message and waits for a new begin tap; the reselect click is tracked
     * only when doStatic is true.
     */
    fun beginMemorySelect(doStatic: Boolean = true) {
        _memoryBallInfoFlow.value =
            MemoryBallUIInfo(state = MemoryBallUIState.SELECT_BEGIN)
        if (doStatic) {
            trackEventWithParams("CREATE_MEMORY_RESELECT_CLICK")
        }
    }

    /**
     * With no begin message, the tap goes through the count check of onCreateMemoryBall. Otherwise
     * the tap is taken as the end message.
     */
    fun onMemoryBallSelect(context: Context, item: ImMsgData) {
        val begin = _memoryBallInfoFlow.value.beginItem
        val end = _memoryBallInfoFlow.value.endItem

        EasyLog.debug("onMemoryBallSelect item=$item begin=$begin end=$end")

        if (begin == null) {
            onCreateMemoryBall(context, item, false)
            trackEventWithParams("CREATE_MEMORY_START_CLICK")
            return
        }

        // Tracked before the checks below, so a refused end tap is still counted.
        trackEventWithParams("CREATE_MEMORY_END_CLICK")
        // 如果选择了之前的消息，取消当前这次选择
        if (item.ctime < begin.ctime) {
            EasyLog.log("onMemoryBallSelect ctime item=${item.ctime} begin=${begin.ctime}", Log.WARN)
            return
        }

        // The list is newest first, so a later end message has a smaller index. Begin at 6 and end
        // at 2 give 6 - 2 + 1 = 5 messages; the result is never below 1. A count above the UI
        // maximum is refused.
        val beginIndex = messagesFlow.value.indexOf(begin)
        val endIndex = messagesFlow.value.indexOf(item)
        val maxCount = Math.max(beginIndex - endIndex + 1, 1)
        if (maxCount > UIConst.maxMemoryBallMsgCount) {
            return
        }

        EasyLog.debug("onMemoryBallSelect beginIndex=$beginIndex endIndex=$endIndex count=$maxCount")

        _memoryBallInfoFlow.value = _memoryBallInfoFlow.value.copy(
            endItem = item,
            state = MemoryBallUIState.SELECT_END,
            selectCount = maxCount
        )
    }

    /**
     * Sends the begin and end messages, with the end message's text as the title. The confirm
     * click is tracked right away from selectCount, before the request finishes.
     */
    fun onMemoryBallSelectDone(context: Context) {
        EasyLog.debug("onMemoryBallSelectDone")
        viewModelScope.launch(Dispatchers.IO) {
            _loadingFlow.value = true

            val convoId = sessionResponse?.sessionid
            val beginMsgId = _memoryBallInfoFlow.value.beginItem?.mid
            val beginText = _memoryBallInfoFlow.value.beginItem?.content
            val endText = _memoryBallInfoFlow.value.endItem?.content
            val endMsgId = _memoryBallInfoFlow.value.endItem?.mid
            val title = _memoryBallInfoFlow.value.endItem?.content
            val req = MemoryBallCreateReq(endMsgId, endText, convoId, beginMsgId, beginText, title)
            when (val response = memoryBallApi.createMemoryBall(req)) {
                is HttpResult.Failure -> {
                    showSnackbar(response.message)
                    EasyLog.log("create memory ball $response", Log.ERROR)
                }

                is HttpResult.Success -> {
                    // The observers are registered once per view model. A created ball clears the
                    // selection, and returning from the cover restarts selection without tracking.
                    if (!memoryBallBusy) {
                        observeEvent<MemoryBallCreated>(viewModelScope) {
                            cancelMemoryBall()
                        }
                        observeEvent<MemoryCoverBack>(viewModelScope) {
                            onCreateMemoryBall(context, null, false)
                        }
                        // The cover page's save and the title page's query for the chosen
                        // messages come back through the bus.
                        viewModelScope.launch {
                            ObserveSaveMemoryBallEvent(false, OnMemoryBallSaved(this@ChatViewModel, context))()
                        }
                        viewModelScope.launch {
                            ObserveQueryMemoryBallSelectEvent(false, ChatViewModelOnBallSelected(this@ChatViewModel))()
                        }
                        memoryBallBusy = true
                    }

                    // The ball may be public only if the character is public and either its
                    // settings allow memory balls or the user owns it; otherwise PRIVATE is
                    // passed. Example: a public character that is not owned and has memory balls
                    // disabled gives PRIVATE with enable_public false.
                    val setting = sessionResponse?.charSetStatus.toMoreSetting()
                    val ballSupported = setting.enableMemoryBall
                    val isPublic = getCharacterScope() == CharacterScope.PUBLICK.value
                    val enablePublic = if (isPublic) ballSupported || isOwnCharacter() else false
                    val scope = if (enablePublic) getCharacterScope() else CharacterScope.PRIVATE.value

                    ARouter.a(context, "ata://ata.fun/memory/cover")
                        .g(
                            "character_avatar",
                            sessionResponse?.avatar
                        )
                        .g(
                            "character_avatarFn",
                            sessionResponse?.avatarFn
                        )
                        .d(
                            "memory_ball_id",
                            response.data.id
                        )
                        .g("cover_url", response.data.avatar)
                        .g("prompt", response.data.prompt)
                        .d("cid", conversationId)
                        .g("title", _memoryBallInfoFlow.value.endItem?.content)
                        .g("title_msg_id", _memoryBallInfoFlow.value.endItem?.mid)
                        .c("scope", scope)
                        .b("enable_public", enablePublic)
                        .a()
                }
            }
            // Reset after either branch, so the loading state ends on failure too.
            _loadingFlow.value = false
        }

        val params = getEventParams()
        params["length"] = _memoryBallInfoFlow.value.selectCount.toString()
        staticApi.trackEventWithParams("CREATE_MEMORY_CONFIRM_CLICK", params)
    }

    /**
     * Needs a loaded session with a memId. The share screen reads the merged analytics parameters
     * from the TempCacheDatas cache.
     */
    fun onMemoryBallShare(context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val r = sessionResponse ?: return@launch
            val memoryId = r.memId ?: return@launch
            when (val reply = memoryBallApi.getMemoryBallInfo(MemoryBallIDReq(memoryId))) {
                is HttpResult.Success -> {
                    EasyLog.debug("onMemoryBallShare success. id=$memoryId, $reply")
                    // Without a ball item nothing opens.
                    val ballInfo = reply.data.item ?: return@launch
                    TempCacheDatas.cacheMap = getEventParams() + ballInfo.toAnalyticsMap()
                    ARouter.a(context, "ata://ata.fun/memoryShare")
                        .g(
                            "cover_url",
                            ballInfo.avatar
                        )
                        .d(
                            "cid",
                            ballInfo.cid
                        )
                        .g(
                            "character_name",
                            sessionResponse?.chname
                        )
                        .g(
                            "title",
                            ballInfo.title
                        )
                        .d(
                            "memory_ball_id",
                            ballInfo.id
                        )
                        .g("from", "convo_setting")
                        .a()
                }

                is HttpResult.Failure -> {
                    showSnackbar(reply.message)
                    EasyLog.log(
                        "onMemoryBallShare error. id=$memoryId, $reply",
                        Log.ERROR
                    )
                }
            }
        }
    }

    /**
     * Replaces the matching message with a changed copy, so the flow gets a new list with the text
     * shown.
     */
    fun onVoiceToText(item: ImMsgData) {
        val list = _messagesFlow.value
        val newList = list.map {
            if (it.mid == item.mid) {
                it.copy(showAudioText = true)
            } else it
        }
        _messagesFlow.value = newList
        staticApi.trackEventWithParams("CHAT_VOICE_TO_TEXT", getEventParams())
    }

    /**
     * A stored session error is shown instead of navigating, and then CHAT_PROFILE is not tracked.
     * A DLC session passes its character id and its DLC id.
     */
    fun onClickAvatar(context: Context, from: ClickAvatarFrom) {
        EasyLog.debug(
            "onClickAvatar chatInfo=$sessionResponse cid=${getCharacterId()} dlc=${getDlcId()}"
        )
        if (lastError.isNotEmpty()) {
            showSnackbar(lastError)
            return
        }
        if (useMainNav) {
            val response = sessionResponse
            MainNavController.navigateToCharacterById(
                response != null && response.isDlcSession(),
                getCharacterId(),
                getDlcId(),
                "chat",
            )
        } else {
            ARouter.a(context, "ata://ata.fun/goto/charInfo")
                .g("from", "chat")
                .d("cid", getCharacterId())
                .e("targetCid", getDlcId())
                .a()
        }
        val params = getEventParams()
        params["source"] = from.value
        staticApi.trackEventWithParams("CHAT_PROFILE", params)
    }

    /**
     * The dialog opens at once with no prompts, which fill in when the suggestions arrive. A
     * failure leaves the dialog open.
     */
    fun onClickPrompt() {
        _hintPromptFlow.value = PromptState(show = true)
        viewModelScope.launch(Dispatchers.IO) {
            val uS = sessionResponse ?: return@launch
            val convoId = uS.sessionid ?: return@launch
            when (val result = api.suggestReplies(SessionReq(convoId))) {
                is HttpResult.Success -> {
                    _hintPromptFlow.value = _hintPromptFlow.value.copy(
                        prompts = result.data.orEmpty()
                    )
                }

                is HttpResult.Failure -> {
                    showSnackbar(result.message)
                    EasyLog.log("suggest $convoId = $result", Log.ERROR)
                }
            }
        }
    }

    /**
     * Opens the dialog before the prompts are requested.
     */
    fun onSayMore(item: ImMsgData) {
        _sayMorePromptFlow.value = PromptState(show = true)
        sayMore(item)
    }

    /**
     * A failure closes the dialog; without a session or session id nothing is requested and the
     * dialog stays as it is.
     */
    fun sayMore(item: ImMsgData) {
        viewModelScope.launch(Dispatchers.IO) {
            val uS = sessionResponse ?: return@launch
            val convoId = uS.sessionid ?: return@launch
            when (val response = api.sayMore(SessionReq(convoId))) {
                is HttpResult.Success -> {
                    _sayMorePromptFlow.value =
                        _sayMorePromptFlow.value.copy(prompts = response.data.orEmpty())
                }

                is HttpResult.Failure -> {
                    showSnackbar(response.message)
                    EasyLog.log("saymore($convoId) error, $response", Log.ERROR)
                    _sayMorePromptFlow.value = PromptState(show = false)
                }
            }
        }
    }

    /**
     * tempAudioPath is one fixed file in the cache directory, so each recording replaces the last
     * one.
     */
    companion object {
        val tempAudioPath: String =
            File(AppEnv.dirs.cacheDir, "temp.mp3").absolutePath
    }
}
