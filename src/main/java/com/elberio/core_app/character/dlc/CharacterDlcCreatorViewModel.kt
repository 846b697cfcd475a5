/*
 * Drives the flow for creating a story DLC attached to an existing character, across the Create,
 * Avatar and Avatar_AI screens held in screenState. loadCharacterInfo seeds dlcInfoState from the
 * parent character, and loadDlcInfo then overlays either an existing DLC or a saved draft. onNext
 * adds or updates the DLC on the server and moves to Avatar, and onAvatarSelected records the
 * chosen image. onCreateDlc publishes the DLC, then onCreateDlcFinish fetches it, broadcasts
 * DlcUpdateSuccess and closes. goBack decides between leaving at once, a discard prompt and a
 * save-draft prompt; all state lives in MutableStateFlows that are exposed read-only.
 */
package com.elberio.core_app.character.dlc

import android.app.Application
import android.content.Context
import android.net.Uri
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.core.HttpResult
import com.elberio.atares.R
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_app.character.build.AvatarInfo
import com.elberio.core_data.api.CommonApi
import com.elberio.core_data.api.DlcApi
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.Const
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.ExampleConvoItem
import com.elberio.core_data.data.GenImageItem
import com.elberio.core_data.data.PubStat
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import java.io.InputStream
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

@HiltViewModel
class CharacterDlcCreatorViewModel @Inject constructor(
    val api: CommonApi,
    val staticApi: IStatics,
    val dlcApi: DlcApi,
    val application: Application
) :
    BaseActivityViewModel() {

    /**
     * Set only by loadDlcInfo when an existing DLC is passed in; goBack then offers discard
     * instead of saving a draft.
     */
    private var dlcLoaded = false
    /**
     * Stays 0 until loadCharacterInfo runs, and draft reads and writes in AtaSetting are keyed by
     * it.
     */
    var characterId = 0L
        private set

    // 声明可变的StateFlow
    private val screenState = MutableStateFlow(Const.CharacterCreatorScreen.Create)

    // 暴露不可变的StateFlow给UI
    val screenStateFlow: StateFlow<Const.CharacterCreatorScreen> = screenState
    /**
     * Starts with one empty guide example; isDraftEmpty still counts it as empty while its bot and
     * user texts are empty.
     */
    private val dlcInfoState = MutableStateFlow(DlcInfo(guide = listOf(ExampleConvoItem())))
    val dlcInfoFlow = dlcInfoState.asStateFlow() // 使用.asStateflow()转化成不可变的StateFlow

    private val alertDialogState = MutableStateFlow(AtaAlertDialogData())
    val alertDialogFlow = alertDialogState.asStateFlow() // 使用.asStateflow()转化成不可变的StateFlow

    private val loadingState = MutableStateFlow(false)
    private val loadingFlow = loadingState.asStateFlow() // 使用.asStateflow()转化成不可变的StateFlow

    private val listState = MutableStateFlow<List<Any>>(listOf())
    private val listFlow = listState.asStateFlow() // 不可变的StateFlow

    private val genImageState = MutableStateFlow(GenImageItem())
    private val genImageFlow = genImageState.asStateFlow() // 使用.asStateflow()转化成不可变的StateFlow
    private val avatarUrlState = MutableStateFlow<String?>(null)
    val avatarUrlFlow = avatarUrlState.asStateFlow() // 使用.asStateflow()转化成不可变的StateFlow
    private val avatarInfoState = MutableStateFlow(AvatarInfo())
    val avatarInfoFlow = avatarInfoState.asStateFlow() // 使用.asStateflow()转化成不可变的StateFlow

    /**
     * Parent character's avatar URL, kept so startAiAvatar can reset AvatarInfo back to it.
     */
    private var avatarSource = ""

    private val submittingState = MutableStateFlow(false)
    private val submittingFlow = submittingState.asStateFlow() // 使用.asStateflow()转化成不可变的StateFlow

    /**
     * Sent as "from" by the tracking coroutine launched in init; the map is built when that
     * coroutine runs.
     */
    var fromSource: String = DlcFrom.Profile.value
    val dlcType: String = DlcType.Story.value
    /**
     * Parent's shortInfo, copied into the DLC by loadCharacterInfo; isDraftEmpty ignores shortInfo
     * while it still equals this value.
     */
    private var characterName = ""

    init {
        viewModelScope.launch(Dispatchers.IO) {
            staticApi.trackEventWithParams(
                "CREATE_BASIC_SHOW",
                mapOf("from" to fromSource, "char_type" to dlcType)
            )
        }
    }

    /**
     * Only the Create screen is checked; on any other screen this returns true. Example: a draft
     * whose only change is the inherited shortInfo still counts as empty, but one typed character
     * in any guide bot or user text makes it non-empty.
     */
    fun isDraftEmpty(): Boolean {
        when (screenState.value) {
            Const.CharacterCreatorScreen.Create -> {
                if (!dlcInfoState.value.chTitle.isNullOrEmpty()) return false
                if (!dlcInfoState.value.oneInfo.isNullOrEmpty()) return false
                if (!dlcInfoState.value.shortInfo.isNullOrEmpty() && dlcInfoState.value.shortInfo != characterName) return false
                dlcInfoState.value.guide?.let {
                    it.forEach { example ->
                        if (example.bot.isNotEmpty()) return false
                        if (example.user.isNotEmpty()) return false
                    }
                }
            }

            else -> {}
        }
        return true
    }

    /**
     * Clears the transient flags, the list and the generated image only; dlcInfoState and
     * avatarUrlState keep their values.
     */
    fun resetDraft() {
        submittingState.value = false
        loadingState.value = false
        listState.value = listOf()
        genImageState.value = GenImageItem()
    }

    /**
     * Steps one screen back, Avatar_AI to Avatar to Create, and closes the activity from Create or
     * any other screen.
     */
    fun navigateBack() {
        when (screenState.value) {
            Const.CharacterCreatorScreen.Create -> {
                closeActivity()
            }

            Const.CharacterCreatorScreen.Avatar -> {
                screenState.value = Const.CharacterCreatorScreen.Create
                staticApi.trackEventWithParams(
                    "CREATE_VISIBILITY_SHOW",
                    mapOf("char_type" to dlcType)
                )
            }

            Const.CharacterCreatorScreen.Avatar_AI -> {
                screenState.value = Const.CharacterCreatorScreen.Avatar
                staticApi.trackEventWithParams("CREATE_AVATAR_SHOW", mapOf("char_type" to dlcType))
            }

            else -> {
                closeActivity()
            }
        }
    }

    /**
     * An empty draft just navigates back. A loaded DLC gets a confirm-to-leave dialog. Otherwise
     * the user is asked whether to keep the draft.
     */
    fun goBack(context: Context) {
        if (isDraftEmpty()) {
            navigateBack()
        } else if (dlcLoaded) {
            alertDialogState.value = AtaAlertDialogData().apply {
                text = context.getString(R.string.g2)
                show = true
                onClickOk = {
                    alertDialogState.value = AtaAlertDialogData()
                    closeActivity()
                }
                onClickCancel = {
                    alertDialogState.value = AtaAlertDialogData()
                }
            }
        } else {
            // Both buttons reset the dialog and close. OK saves the info plus the avatar, taken
            // from the filename in dlcInfo.avatar and the shown URL. Cancel clears the draft by
            // saving nulls.
            alertDialogState.value = AtaAlertDialogData().apply {
                text = context.getString(R.string.f2)
                okText = context.getString(R.string.q)
                cancelText = context.getString(R.string.N)
                show = true
                onClickOk = {
                    alertDialogState.value = AtaAlertDialogData()
                    closeActivity()
                    AtaSetting.saveDlcDraft(characterId, dlcInfoState.value, GenImageItem(dlcInfoState.value.avatar, avatarUrlState.value))
                }
                onClickCancel = {
                    alertDialogState.value = AtaAlertDialogData()
                    closeActivity()
                    AtaSetting.saveDlcDraft(characterId, null, null)
                }
            }
        }
    }

    /**
     * Resets AvatarInfo to the parent's avatar, dropping any earlier upload, before switching to
     * the AI avatar screen.
     */
    fun startAiAvatar() {
        avatarInfoState.value = AvatarInfo(url = avatarSource)
        screenState.value = Const.CharacterCreatorScreen.Avatar_AI
        staticApi.trackEventWithParams("CREATE_AVATAR_CLICK", mapOf("char_type" to dlcType))
    }

    fun setDlcInfo(newDlcData: DlcInfo) {
        dlcInfoState.value = newDlcData
    }

    /**
     * Sends a copy marked PubStat.Pubed; dlcInfoState itself keeps its old pubStat. On failure the
     * user stays on the screen with a snackbar.
     */
    fun onCreateDlc() {
        viewModelScope.launch(Dispatchers.IO) {
            staticApi.trackEventWithParams("CREATE_AVATAR_CREATE_CLICK", mapOf("char_type" to dlcType))
            when (val res = dlcApi.updateDlc(dlcInfoState.value.copy(pubStat = PubStat.Pubed.value))) {
                is HttpResult.Failure -> {
                    showSnackbar(res.message)
                    EasyLog.log("onCreateDlc error. $res, req=${dlcInfoState.value}")
                }

                is HttpResult.Success -> {
                    onCreateDlcFinish()
                }
            }
        }
    }

    /**
     * The draft is cleared before the fetch, so it is gone even if getDlcInfo fails.
     */
    fun onCreateDlcFinish() {
        viewModelScope.launch(Dispatchers.IO) {
            AtaSetting.saveDlcDraft(characterId, null, null)
            when (val res = dlcApi.getDlcInfo(dlcInfoState.value)) {
                is HttpResult.Failure -> {
                    showSnackbar(res.message)
                    EasyLog.log("getDlcInfo error. $res, req=${dlcInfoState.value}")
                }

                is HttpResult.Success -> {
                    // The fetched DLC is posted under the event class name so listeners can match
                    // it with characterId.
                    val event = DlcUpdateSuccess(characterId, res.data!!)
                    ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                        .postEvent(DlcUpdateSuccess::class.java.name, event, 0L)
                    closeActivity()
                }
            }
        }
    }

    /**
     * The DLC is stored first, so the request below sends the latest edits.
     */
    fun onNext(newDlcData: DlcInfo) {
        dlcInfoState.value = newDlcData
        viewModelScope.launch(Dispatchers.IO) {
            staticApi.trackEventWithParams("CREATE_BASIC_NEXT_CLICK", mapOf("char_type" to dlcType))
            // A cid that is null or equal to the parent's id means the DLC does not exist yet.
            // Example: with characterId 42, loadCharacterInfo sets cid 42 and this calls addDlc.
            // If it returns cid 57, a later onNext sees 57 ≠ 42 and calls updateDlc.
            if (dlcInfoState.value.cid == null || dlcInfoState.value.cid == characterId) {
                when (val res = dlcApi.addDlc(dlcInfoState.value)) {
                    is HttpResult.Failure -> {
                        showSnackbar(res.message)
                        EasyLog.log("adddlc error. $res, req=${dlcInfoState.value}")
                    }

                    is HttpResult.Success -> {
                        val dlcResult = res.data
                        // cid takes the cid returned by addDlc; fid keeps the parent character
                        // id set by loadCharacterInfo.
                        dlcInfoState.value = dlcInfoState.value.copy(
                            cid = dlcResult.cid
                        )
                        screenState.value = Const.CharacterCreatorScreen.Avatar
                        staticApi.trackEventWithParams(
                            "CREATE_AVATAR_SHOW",
                            mapOf("char_type" to dlcType)
                        )
                    }
                }
            } else {
                // Same failure handling as the add branch; on success the cid is left unchanged.
                when (val res = dlcApi.updateDlc(dlcInfoState.value)) {
                    is HttpResult.Failure -> {
                        showSnackbar(res.message)
                        EasyLog.log("adddlc error. $res, req=${dlcInfoState.value}")
                    }

                    is HttpResult.Success -> {
                        screenState.value = Const.CharacterCreatorScreen.Avatar
                        staticApi.trackEventWithParams(
                            "CREATE_AVATAR_SHOW",
                            mapOf("char_type" to dlcType)
                        )
                    }
                }
            }
        }
    }

    /**
     * The filename goes into the DLC and the URL into avatarUrlState. resetDraft then clears the
     * generated image and flags before returning to the Avatar screen.
     */
    fun onAvatarSelected(avatar: GenImageItem) {
        dlcInfoState.value = dlcInfoState.value.copy(avatar = avatar.filename)
        avatarUrlState.value = avatar.fileurl
        resetDraft()
        screenState.value = Const.CharacterCreatorScreen.Avatar
        staticApi.trackEventWithParams("CREATE_AVATAR_SHOW", mapOf("char_type" to dlcType))
    }

    /**
     * A null argument changes nothing. cid and fid both get the parent id, and onNext later
     * replaces cid with the DLC's own id.
     */
    fun loadCharacterInfo(characterInfo: CharacterInfoResponse?) {
        characterInfo?.let {
            characterName = it.shortInfo ?: ""
            dlcInfoState.value = dlcInfoState.value.copy(
                chname = it.chname,
                cid = it.cid,
                fid = it.cid,
                gender = it.gender,
                shortInfo = it.shortInfo
            )
            avatarSource = it.avatar
            avatarInfoState.value = avatarInfoState.value.copy(url = it.avatar)
            characterId = it.cid
        }

    }

    /**
     * The existing avatar URL is shown through avatarUrlState, while avatar and avatarFn are
     * cleared in the DLC. dlcInfo.avatar stays null until onAvatarSelected sets a filename.
     */
    fun loadDlcInfo(dlcInfo: DlcInfo?) {
        dlcInfo?.let {
            avatarUrlState.value = it.avatar
            dlcInfoState.value = it.copy(
                avatar = null, avatarFn = null
            )
            dlcLoaded = true
        }

        // With no DLC given, the saved draft is read by characterId, so loadCharacterInfo must run
        // first or the key is 0.
        if (dlcInfo == null) {
            val draft = AtaSetting.getDlcDraft(characterId)
            draft?.let {
                dlcInfoState.value = it
            }

            // A saved avatar restores both the generated image and the shown URL.
            AtaSetting.getDlcDraftAvatar(characterId)?.let {
                genImageState.value = it
                avatarUrlState.value = it.fileurl
            }
        }
    }

    fun setScreen(screen: Const.CharacterCreatorScreen) {
        screenState.value = screen
    }

    /**
     * Reads the whole stream into memory and sends it as the multipart field "file" of type
     * image/png. A null stream skips the upload.
     */
    fun uploadAvatar(uri: Uri) {
        viewModelScope.launch(Dispatchers.IO) {
            var ins: InputStream? = null
            try {
                ins = application.contentResolver.openInputStream(uri)
                ins?.let {
                    val bits = it.readBytes()
                    val requestFile: RequestBody = bits.toRequestBody("image/png".toMediaType())
                    val type = CommonApi.UploadFileType.Image.value.toString().toRequestBody()
                    val part = MultipartBody.Part.createFormData("file", "file.png", requestFile)
                    when (val res = api.uploadFile(type, part)) {
                        is HttpResult.Failure -> {
                            EasyLog.println("upload $uri = $res", Log.ERROR)
                            showSnackbar(res.message)
                        }

                        is HttpResult.Success -> {
                            // A null remote filename is stored as an empty string.
                            avatarInfoState.value = avatarInfoState.value.copy(
                                url = res.data.fileurl,
                                remoteFilename = res.data.filename ?: ""
                            )
                            EasyLog.log("upload $uri = $res")
                        }
                    }

                }

            } catch (e: Exception) {
                // Read and upload errors are only printed; the UI state is left as it was.
                e.printStackTrace()
            } finally {
                // The stream is closed whether the upload succeeded, failed or threw.
                ins?.close()
            }
        }
    }
}
