/*
 * Holds the character profile page's state in StateFlows and changes it through server calls.
 * setCharacterId stores the id and starts refresh, which fetches the story list before the
 * character, so a character that may not be shown can still open on its stories. initCharacter
 * instead takes data already loaded and marks the page embedded, which changes how chat is opened.
 * Owner switches, relationships and pinning are sent to the server first and mirrored into the
 * local flows only on success. Failures become snackbars. Page numbers map to content by a fixed
 * rule that several methods share.
 */
package com.elberio.core_app.character

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.elberio.atares.R
import com.elberio.baseapi.IShare
import com.elberio.baseapi.IShareListener
import com.elberio.baseapi.IStatics
import com.elberio.baseapi.ShareItem
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_app.character.dlc.DlcFrom
import com.elberio.core_app.character.dlc.DlcType
import com.elberio.core_app.character.info.CharacterMoreSetting
import com.elberio.core_app.router.main.MainNavController
import com.elberio.core_data.api.AtaApiError
import com.elberio.core_data.api.CharacterApi
import com.elberio.core_data.api.ChildModeApi
import com.elberio.core_data.api.DlcApi
import com.elberio.core_data.api.SystemPushApi
import com.elberio.core_data.data.CharSetStatus
import com.elberio.core_data.data.CharSetStatusKey
import com.elberio.core_data.data.CharSetStatusReq
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.CharacterReviewState
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.DlcQueryReq
import com.elberio.core_data.data.Gender
import com.elberio.core_data.data.RelationshipInfo
import com.elberio.core_data.data.toAnalyticsMap
import com.elberio.core_data.data.toCharSetStatusValue
import com.elberio.utils.AppEnv
import com.elberio.utils.NotificationsUtils
import com.elberio.utils.log.EasyLog
import com.norvonor.httplib.core.HttpResult
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import me.reezy.cosmo.router.ARouter
import javax.inject.Inject

/** The character page's state besides the character and its stories. */
data class CharacterUiState(
    val loading: Boolean = true,
    val moreSetting: CharacterMoreSetting = CharacterMoreSetting(canComment = true, enableMemoryBall = true),
)

/**
 * The character profile page: the character and its DLC stories, the owner's switches for
 * comments and memory balls, the user's relationship with the character, sharing, and the routes
 * to chat, comments, memory balls and the story editor. Page 0 is the character, page i the
 * story at i - 1 of [dlcListFlow].
 */
@HiltViewModel
class CharacterActivityViewModel @Inject constructor(
    val api: CharacterApi,
    val staticApi: IStatics,
    val shareApi: IShare,
    val dlcApi: DlcApi,
    val childModeApi: ChildModeApi,
    val systemPushApi: SystemPushApi,
) : BaseActivityViewModel(), IShareListener {

    /**
     * 0 until setCharacterId or initCharacter runs; every request and route built here uses it.
     */
    private var cid = 0L
    val characterId: Long get() = cid

    /** Where the page was opened from (tracking). */
    var source = ""
    /**
     * Sent as the "from" tracking value whenever source is empty.
     */
    var fallbackSource = ""

    /** Opened right after the character was created (the success animation shows). */
    var fromDf = false

    /** The story to show first; 0 for the character. */
    var navToDlcId = 0L

    var modified = false

    /** Opened inside MainActivity, whose navigation opens the chat. */
    private var embedded = false

    /**
     * Stays null until a character is applied. Sharing, chat, the creator and the story editor all
     * return early while it is null.
     */
    private val _characterInfoFlow = MutableStateFlow<CharacterInfoResponse?>(null)
    val characterInfoFlow: StateFlow<CharacterInfoResponse?> = _characterInfoFlow.asStateFlow()

    private val _dlcListFlow = MutableStateFlow<List<DlcInfo>>(emptyList())
    val dlcListFlow: StateFlow<List<DlcInfo>> = _dlcListFlow.asStateFlow()

    private val _uiStateFlow = MutableStateFlow(CharacterUiState())
    val uiStateFlow: StateFlow<CharacterUiState> = _uiStateFlow.asStateFlow()

    private val _alertDialogFlow = MutableStateFlow(AtaAlertDialogData())
    val alertDialogFlow: StateFlow<AtaAlertDialogData> = _alertDialogFlow.asStateFlow()

    /** The page to scroll to, or -1 for none. */
    private val _page2NavFlow = MutableStateFlow(-1)
    val page2NavFlow: StateFlow<Int> = _page2NavFlow.asStateFlow()

    /**
     * Empty until the character loads.
     */
    val characterName: String get() = _characterInfoFlow.value?.chname.orEmpty()

    val shareItems: List<ShareItem> get() = shareApi.shareItems

    fun isFirstOpen() = fromDf

    /** Loads the character [cid] and its stories. */
    fun setCharacterId(cid: Long) {
        // Must be set before refresh runs, because refresh reads the field inside its coroutine.
        this.cid = cid
        refresh()
    }

    /** Shows a character MainActivity has loaded already. */
    fun initCharacter(info: CharacterInfoResponse, dlcList: List<DlcInfo>?, targetCid: Long) {
        // Marks the page as shown inside MainActivity, so openChat hands off to MainNavController.
        embedded = true
        cid = info.cid
        // Set before the story list is applied, so applyDlcList can turn the target into a page to
        // scroll to.
        navToDlcId = targetCid
        applyCharacter(info)
        applyDlcList(dlcList.orEmpty())
    }

    fun refresh() {
        // The loading flag goes up synchronously, before any network work begins.
        _uiStateFlow.value = _uiStateFlow.value.copy(loading = true)
        // Runs off the main thread; the flows are written from there directly.
        viewModelScope.launch(Dispatchers.Default) {
            // Stories are fetched first. The failure branch below checks whether any arrived.
            val dlcs = dlcApi.listDlc(DlcQueryReq(cid))
            // A failed list is only logged and the previous list stays in place.
            if (dlcs is HttpResult.Success) applyDlcList(dlcs.data) else EasyLog.log("dlc list of $cid: $dlcs", Log.WARN)
            when (val info = api.getCharacterInfo(CharacterInfoReq(cid))) {
                is HttpResult.Success -> {
                    applyCharacter(info.data)
                    // Asked only after a successful load.
                    askPushAfterCreate()
                }
                is HttpResult.Failure -> {
                    EasyLog.log("character $cid: $info", Log.ERROR)
                    // A character that may not be shown still shows its stories.
                    if (info.code == AtaApiError.CHARACTER_NO_PREW.code && _dlcListFlow.value.isNotEmpty()) {
                        // A placeholder holding only the id and the rejected review state; every
                        // other field keeps its default.
                        applyCharacter(CharacterInfoResponse(cid = cid, review = CharacterReviewState.REJECT.value))
                    } else {
                        showSnackbar(info.message)
                    }
                }
            }
            // Cleared on success and failure alike.
            _uiStateFlow.value = _uiStateFlow.value.copy(loading = false)
        }
    }

    /**
     * Both flows are written together, so the switches always match the latest character.
     */
    private fun applyCharacter(info: CharacterInfoResponse) {
        _characterInfoFlow.value = info
        // The switches are derived from the server's status list, not from the user's last tap.
        _uiStateFlow.value = _uiStateFlow.value.copy(moreSetting = info.charSetStatus.toMoreSetting())
    }

    private fun applyDlcList(list: List<DlcInfo>) {
        _dlcListFlow.value = list
        // A target of 0 disables the lookup. For navToDlcId=55 and story ids [31, 55, 70], the
        // index is 1 and page 2 is requested. An id that is not in the list requests nothing.
        if (navToDlcId > 0L) {
            val index = list.indexOfFirst { it.cid == navToDlcId }
            if (index >= 0) _page2NavFlow.value = index + 1
        }
    }

    /** The id shown on [page]: the character's on page 0, a story's after it. */
    fun pageIdAt(page: Int): Long? =
        if (page == 0) _characterInfoFlow.value?.cid else _dlcListFlow.value.getOrNull(page - 1)?.cid

    /**
     * An unknown id gives indexOfFirst = -1, and -1 + 1 = 0, so it falls back to the character
     * page.
     */
    fun pageIndexOf(id: Long): Int =
        if (id == cid) 0 else _dlcListFlow.value.indexOfFirst { it.cid == id } + 1

    fun buildEventParams(page: Int): HashMap<String, String?> {
        // A page beyond the list yields null, and the character's map is used instead. With no
        // character loaded either, an empty map is used.
        val dlc = if (page > 0) _dlcListFlow.value.getOrNull(page - 1) else null
        return (dlc?.toAnalyticsMap() ?: _characterInfoFlow.value?.toAnalyticsMap() ?: hashMapOf()).apply {
            // Overwrites any "from" key the analytics map already holds.
            put("from", source.ifEmpty { fallbackSource })
        }
    }

    fun trackEvent(event: String, page: Int) {
        staticApi.trackEventWithParams(event, buildEventParams(page))
    }

    fun reportProfileShow(profileType: Int) {
        // profileType is used as a page index: 0 tracks the character, higher values track
        // stories.
        trackEvent("CHAR_PROFILE_SHOW", profileType)
    }

    fun onRelationshipDefineClick() {
        staticApi.trackEvent("CHAR_PROFILE_RELATION_CLICK")
    }

    /** Sends the owner's comment and memory-ball switches that differ from the shown ones. */
    fun onMoreSettingChanged(setting: CharacterMoreSetting) {
        // The shown state is captured before launching, so each switch is compared against what
        // the page showed when it was tapped.
        val old = _uiStateFlow.value.moreSetting
        viewModelScope.launch(Dispatchers.Default) {
            // Each changed switch is a separate request. The comment switch goes first, then the
            // memory-ball switch; a failure in one does not stop the other.
            if (setting.canComment != old.canComment) setStatus(CharSetStatusKey.Comment, setting.canComment)
            if (setting.enableMemoryBall != old.enableMemoryBall) setStatus(CharSetStatusKey.MemoryBall, setting.enableMemoryBall)
        }
    }

    /**
     * Converts the boolean to the server's status value before sending.
     */
    private suspend fun setStatus(key: CharSetStatusKey, open: Boolean) {
        val value = toCharSetStatusValue(open).value
        when (val r = api.setCharacterStatus(CharSetStatusReq(cid, key.value, value))) {
            is HttpResult.Success -> _characterInfoFlow.value?.let { info ->
                val list = info.charSetStatus.orEmpty().filter { it.ckey != key.value } + CharSetStatus(key.value, null, value)
                // Goes through applyCharacter, so moreSetting is recomputed from the updated list.
                applyCharacter(info.copy(charSetStatus = list))
            }
            is HttpResult.Failure -> showSnackbar(r.message)
        }
    }

    /** Saves the user's relationship with the character or story on [characterId], a page index. */
    fun saveRelationship(characterId: Int, characterName: String, characterSex: Gender?, scenarioDescription: String) {
        // Page 0 resolves to the character. Page 2 resolves to the story at index 1. A page past
        // the end resolves to the character.
        val dlc = if (characterId > 0) _dlcListFlow.value.getOrNull(characterId - 1) else null
        val target = dlc?.cid ?: cid
        // Role id falls back from the story to the character to 0 when neither has one.
        val roleId = dlc?.roleId ?: _characterInfoFlow.value?.roleId ?: 0L
        // No gender given means UNKNOWN.
        val gender = (characterSex ?: Gender.UNKNOWN).value
        viewModelScope.launch(Dispatchers.Default) {
            when (val r = api.updateRole(RelationshipInfo(roleId, target, characterName, gender, scenarioDescription))) {
                is HttpResult.Success -> {
                    // Prefers the id the server returns; when the response has none, the id that
                    // was sent is kept.
                    val id = r.data.roleId ?: roleId
                    // Only the object that was edited is updated locally, and it is marked as
                    // having a role set.
                    if (dlc == null) {
                        _characterInfoFlow.value = _characterInfoFlow.value?.copy(
                            roleId = id, roleHaveSet = 1, roleNickname = characterName, roleGender = gender, roleDescribe = scenarioDescription,
                        )
                    } else {
                        _dlcListFlow.value = _dlcListFlow.value.map {
                            if (it.cid == target) it.copy(roleId = id, roleHaveSet = 1, roleNickname = characterName, roleGender = gender, roleDescribe = scenarioDescription) else it
                        }
                    }
                }
                is HttpResult.Failure -> showSnackbar(r.message)
            }
        }
    }

    /** Pins a story to the top of the list, or unpins it. */
    fun toggleCharacterSelected(cid: Long, selected: Boolean) {
        val istop = if (selected) 1 else 0
        viewModelScope.launch(Dispatchers.Default) {
            // The parameter cid shadows the property, so the qualified this names the character as
            // the story's parent.
            when (val r = dlcApi.updateDlc(DlcInfo(cid = cid, fid = this@CharacterActivityViewModel.cid, istop = istop))) {
                is HttpResult.Success -> _dlcListFlow.value = _dlcListFlow.value.map { if (it.cid == cid) it.copy(istop = istop) else it }
                is HttpResult.Failure -> showSnackbar(r.message)
            }
        }
    }

    fun share(activity: Activity, item: ShareItem, page: Int) {
        // Nothing is shared before the character loads.
        val info = _characterInfoFlow.value ?: return
        // Same page rule as elsewhere: 0 or out of range shares the character.
        val dlc = if (page > 0) _dlcListFlow.value.getOrNull(page - 1) else null
        // Registers this ViewModel so share messages come back through onShareMessage.
        shareApi.setShareListener(this)
        trackEvent("CHAR_PROFILE_SHARE", page)
        viewModelScope.launch {
            // Each field prefers the story's value, and a null story value falls back to the
            // character's.
            shareApi.doShare(
                activity, item.id,
                title = dlc?.chTitle ?: info.chname,
                content = dlc?.oneInfo ?: info.oneInfo,
                image = dlc?.avatar ?: info.avatar,
                url = "https://chat.example/profile?id=${dlc?.cid ?: info.cid}&source=android",
            )
        }
    }

    override fun onShareMessage(msg: String) {
        // Every share message is shown as a snackbar.
        showSnackbar(msg)
    }

    /** Opens the chat with the character, or with [dlc]; [fromDialog] tells where the tap came from. */
    fun openChat(fromDialog: Boolean, dlc: DlcInfo?) {
        val info = _characterInfoFlow.value ?: return
        // Tracks the page of the chosen story, or page 0 for the character, plus whether the tap
        // came from a dialog.
        staticApi.trackEventWithParams("CHAR_PROFILE_CHAT_CLICK", buildEventParams(pageIndexOf(dlc?.cid ?: cid)) + ("dialog" to fromDialog.toString()))
        // Embedded pages hand the full story list to the main navigation and skip the router.
        if (embedded) {
            MainNavController.navigateToDlcChat(_dlcListFlow.value, dlc)
            return
        }
        // Prefers the current activity if its reference is still alive, and otherwise uses the
        // application context.
        val context = AppEnv.activityRef?.get() ?: AppEnv.context
        val router = ARouter.a(context, "ata://ata.fun/goto/chat")
            .d("cid", dlc?.cid ?: info.cid)
            .g("character_name", dlc?.chTitle ?: info.chname)
            .g("character_avatar", dlc?.avatar ?: info.avatar)
            .f("character_info", info)
        // The story extra is added only when chatting with a story.
        if (dlc != null) router.f("character_dlc_info", dlc)
        router.a()
    }

    /** Opens the creator on this character. */
    fun openProfileActivity() {
        val info = _characterInfoFlow.value ?: return
        // Same context fallback as in openChat.
        val context = AppEnv.activityRef?.get() ?: AppEnv.context
        ARouter.a(context, "ata://ata.fun/character/modify")
            .f("character_info", info)
            .g("from", "profile")
            .a()
    }

    /** Opens the story editor on [info]. */
    fun openDlcModify(context: Context, info: DlcInfo, from: DlcFrom, type: DlcType) {
        val character = _characterInfoFlow.value ?: return
        // Passes the existing story, so the editor opens on it rather than on a new one.
        ARouter.a(context, "ata://ata.fun/character/dlc/modify")
            .f("character_info", character)
            .f("character_dlc_info", info)
            .g("from", from.value)
            .g("from_dlc_type", type.value)
            .a()
    }

    /** Opens the story editor on a new story; [currentId] is the page shown when asked. */
    fun openDlcStore(context: Context, from: DlcFrom, currentId: Long?) {
        val character = _characterInfoFlow.value ?: return
        EasyLog.log("openDlcStore from=$from on $currentId")
        // No story extra is passed, so the editor starts a new story. currentId is only logged.
        ARouter.a(context, "ata://ata.fun/character/dlc/modify")
            .f("character_info", character)
            .g("from", from.value)
            .g("from_dlc_type", DlcType.Story.value)
            .a()
    }

    /** Opens the chat with the story [cid]. */
    fun openDlcStory(context: Context, cid: Long) {
        EasyLog.log("openDlcStory $cid from $context")
        // An id missing from the list yields null, which opens the chat with the character itself.
        openChat(false, _dlcListFlow.value.firstOrNull { it.cid == cid })
    }

    fun openCharacterDetail(context: Context, info: DlcInfo, page: Int) {
        // Tracked against the page passed in before the editor opens.
        trackEvent("STORY_EDIT_CLICK", page)
        openDlcModify(context, info, DlcFrom.StoryList, DlcType.Story)
    }

    /** After creating a character, asks once to allow notifications if they are off. */
    private fun askPushAfterCreate() {
        // Nothing is asked unless the page followed a creation and notifications are off.
        if (!fromDf || systemPushApi.isEnabled()) return
        val context = AppEnv.activityRef?.get() ?: AppEnv.context
        // Both buttons reset the flow to a default AtaAlertDialogData, the same value it starts
        // with.
        _alertDialogFlow.value = AtaAlertDialogData(
            show = true,
            text = context.getString(R.string.V1),
            okText = context.getString(R.string.c),
            cancelText = context.getString(R.string.M),
            onClickOk = {
                _alertDialogFlow.value = AtaAlertDialogData()
                NotificationsUtils.requestNotificationPermission(context)
            },
            onClickCancel = { _alertDialogFlow.value = AtaAlertDialogData() },
        )
    }
}
