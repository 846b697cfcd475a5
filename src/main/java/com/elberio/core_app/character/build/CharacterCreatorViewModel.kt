/*
 * Drives a multi-screen character creation and editing flow: each setter replaces an immutable
 * CharacterUpdateReq held in a state flow, and the UI reads it along with flows for the avatar
 * preview, the voice mix, example conversations, the current screen and dialog data.
 * setCharacterInfo seeds that state from a server record or a saved draft. Network calls run in
 * viewModelScope, mostly on Dispatchers.IO; success writes back into the flows and failure logs
 * and shows a snackbar. A missing character id (cid 0) is first obtained through initCharacter
 * before update, sample or voice calls that need it. Most actions also send an analytics event
 * built from the current character state.
 */
package com.elberio.core_app.character.build

import android.app.Activity
import android.app.Application
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.core.HttpResult
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_app.character.dlc.DlcType
import com.elberio.core_app.utils.TTS
import com.elberio.core_data.api.CharacterApi
import com.elberio.core_data.api.CommonApi
import com.elberio.core_data.data.AvatarType
import com.elberio.core_data.data.CharacterCreateType
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.CharacterInitReq
import com.elberio.core_data.data.CharacterScope
import com.elberio.core_data.data.CharacterUpdateReq
import com.elberio.core_data.data.ChatSamples
import com.elberio.core_data.data.ExampleConvoItem
import com.elberio.core_data.data.Const
import com.elberio.core_data.data.ExpendInfoReq
import com.elberio.core_data.data.GenImageItem
import com.elberio.core_data.data.Gender
import com.elberio.core_data.data.GlobalData
import com.elberio.core_data.data.MixVoiceData
import com.elberio.core_data.data.PubStat
import com.elberio.core_data.data.RandomTextReq
import com.elberio.core_data.data.TextCheckReq
import com.elberio.core_data.data.TimberWeight
import com.elberio.core_data.data.Voice
import com.elberio.core_data.data.VoiceMixReq
import com.elberio.core_data.data.VoiceMixResponse
import com.elberio.core_data.data.toUpdateAnalyticsMap
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.MoshiUtils
import com.elberio.utils.log.EasyLog
import com.elberio.atares.R
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.Router
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.InputStream
import java.security.InvalidParameterException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Hilt supplies the character and common APIs, the Application (used for content resolution and
 * strings), the statistics tracker and the TTS helper.
 */
@HiltViewModel
class CharacterCreatorViewModel @Inject constructor(val api: CharacterApi,
                                                    val commonApi: CommonApi,
                                                    val application: Application,
                                                    val staticApi: IStatics,
                                                    val tts: TTS
                                                    ): BaseActivityViewModel() {

    /**
     * Set once from the cached server configs when the view model is built; nothing in this class
     * writes it afterwards.
     */
    val serverConfigs = MutableStateFlow(GlobalData.loadServerConfigs()!!.charTagsDef)
    val serverConfigsState = serverConfigs.asStateFlow()

    /**
     * Becomes true only when setCharacterInfo gets a non-null record. goBack uses it to pick the
     * discard dialog over the save-draft dialog, and buildCharacter uses it to report "edit"
     * instead of "create".
     */
    private var infoLoaded = false
    val avatarInfo = MutableStateFlow(AvatarInfo())
    val avatarInfoState = avatarInfo.asStateFlow()
    /**
     * Holds the character being built. cid 0 means no server id yet, and the methods below test
     * cid > 0 or cid == 0 to decide whether initCharacter must run first. Every change goes
     * through copy, so collectors of characterUpdateState see each edit as a new value.
     */
    private val characterUpdate = MutableStateFlow(CharacterUpdateReq(0,"", "", "", "",
        null, CharacterScope.PUBLICK.value))
    val characterUpdateState: StateFlow<CharacterUpdateReq> = characterUpdate

    /**
     * A getter, so the map is rebuilt from the state current at each tracking call, not from the
     * state when the view model was created.
     */
    private val eventParams get() = characterUpdate.value.toUpdateAnalyticsMap()

    /**
     * Voice mix edited on the Voice screen: pitch, speed and at most four timber weights (the
     * limit is enforced in selectVoice). onSaveVoice sends it as JSON.
     */
    private val mixVoice = MutableStateFlow(MixVoiceData())
    val mixVoiceState = mixVoice.asStateFlow()

    /**
     * Exposed read-only as loadingState; this class never changes it.
     */
    internal val loadingFlow = MutableStateFlow(false)
    val loadingState = loadingFlow.asStateFlow()
    /**
     * Current step of the flow. Forward moves are set directly by the action methods, and
     * goNextScreen maps each step to the one it returns to.
     */
    private var screen = MutableStateFlow(Const.CharacterCreatorScreen.Create)
    val screenState: StateFlow<Const.CharacterCreatorScreen> = screen
    /**
     * Each dialog callback below replaces this with a new default AtaAlertDialogData before doing
     * its own work.
     */
    private var dialog = MutableStateFlow(AtaAlertDialogData())
    val dialogState = dialog.asStateFlow()

    /**
     * Null until getChatSamples loads samples or onSaveExapleConvo stores them. switchViewMode
     * sets it back to null when the user confirms a switch that needs it.
     */
    private val chatSamples = MutableStateFlow<List<ExampleConvoItem>?>(null)
    val chatSamplesState = chatSamples.asStateFlow()

    fun onNothing(){

    }

    /**
     * With a record, this copies its fields into the state and marks infoLoaded. With null, it
     * restores a saved draft character and avatar if there are any. Then it either asks the server
     * for a new cid (cid still 0) or loads the example conversations and voice mix of the existing
     * character.
     */
    fun setCharacterInfo(characterInfo: CharacterInfoResponse?){
        characterInfo?.also { data ->
            avatarInfo.value =
                avatarInfo.value.copy(url = data.avatar)
            // long descriptions only fit the advanced mode
            val createType = if(data.shortInfo.length > 500){
                // For example, a 501-character shortInfo forces Advance. Exactly 500 characters
                // keeps the server's createType.
                CharacterCreateType.Advance.value
            }else{
                data.createType
            }
            // A null oneInfo becomes "" and a null suggestReply becomes an empty list, so the
            // isEmpty checks in onSimpleNext1 and the suggested-opener edits never meet null.
            characterUpdate.value = characterUpdate.value.copy(
                cid = data.cid, chname = data.chname, greating = data.greating,
                shortInfo = data.shortInfo,
                classify = data.classify, gender = data.gender, scope = data.scope,
                voice = data.voice, pubStat = data.pubStat,
                oneInfo = data.oneInfo ?: "",
                createType = createType,
                tagNameArr = data.tagNameArr,
                suggestReply = data.suggestReply?.toList() ?: listOf(),
            )
            infoLoaded = true
        }

        // A draft replaces the whole request, including its cid. A draft that already carries a
        // positive cid therefore skips initCharacter below and loads samples and voice mix
        // instead.
        if(characterInfo == null){
            AtaSetting.getDraftCharacter()?.also { draft ->
                characterUpdate.value = draft
            }
            AtaSetting.getDraftCharacterAvatar()?.also { draft ->
                avatarInfo.value = AvatarInfo(url = draft.fileurl ?: "")
            }
        }

        // Only a character without a server id needs initCharacter. It is sent the current name
        // and createType.
        if(characterUpdate.value.cid == 0L){
            viewModelScope.launch(Dispatchers.IO) {
                val result = api.initCharacter(
                    CharacterInitReq(
                        characterUpdateState.value.chname,
                        characterUpdateState.value.createType
                    )
                )

                if (result is HttpResult.Success) {
                    EasyLog.logAll("success: ${result}")

                    // The copy reads the state when the response arrives, so edits made while the
                    // request was in flight are kept and only cid changes.
                    characterUpdate.value =
                        characterUpdate.value.copy(cid = result.data.cid)
                } else if (result is HttpResult.Failure) {
                    EasyLog.log("error: ${result}", Log.ERROR)
                    showSnackbar(result.message)
                }
            }
        }else {
            getChatSamples()
            getMixVoice()
        }
    }

    /**
     * The random description comes from the server for the current gender, with a null gender sent
     * as UNKNOWN. The coroutine runs on viewModelScope's default dispatcher, not IO. The click
     * event at the end is tracked right after the launch, before any response arrives.
     */
    fun onRandomInfo(){
        viewModelScope.launch{
            val result = api.getRandomTxt(RandomTextReq(
                characterUpdate.value.gender ?: Gender.UNKNOWN.value
            ))
            if(result is HttpResult.Failure){
                EasyLog.log(result, Log.ERROR)
                showSnackbar(result.message)
            } else
            if(result is HttpResult.Success){
                EasyLog.logAll(result)
                // Only shortInfo is replaced; every other field keeps its current value.
                characterUpdate.emit(characterUpdate.value.copy(
                    shortInfo = result.data.shortInfo.content
                ))
            }
        }

        staticApi.trackEventWithParams("CREATE_BASIC_RANDOM_CLICK", eventParams)
    }

    fun setName(newName: String){
        characterUpdate.value =
            characterUpdate.value.copy(chname = newName)
    }

    fun setGreeting(newGreating: String){
        characterUpdate.value = characterUpdate.value.copy(greating = newGreating)
    }

    fun setGender(newGender: Gender){
        characterUpdate.value = characterUpdate.value.copy(gender = newGender.value)
    }

    fun setInfo(newInfo: String){
        characterUpdate.value = characterUpdate.value.copy(shortInfo = newInfo)
    }

    fun setOneInfo(oneInfo: String){
        characterUpdate.value = characterUpdate.value.copy(oneInfo = oneInfo)
    }

    fun canAdvance(): Boolean{
        return characterUpdate.value.hasCompleteProfile()
    }

    /**
     * An existing cid is updated directly. Without one, initCharacter runs first and its new cid
     * is passed to updateCharacterInfo, which stores it in the state. On success the flow moves to
     * the Avatar screen.
     */
    fun onNext(){
        viewModelScope.launch(Dispatchers.IO) {
            if(characterUpdate.value.cid > 0){
                updateCharacterInfo(characterUpdate.value.cid)
            }else {
                val result = api.initCharacter(
                    CharacterInitReq(
                        characterUpdateState.value.chname,
                        characterUpdateState.value.createType
                    )
                )

                if (result is HttpResult.Success) {
                    EasyLog.logAll("success: ${result}")
                    updateCharacterInfo(result.data.cid)
                } else if (result is HttpResult.Failure) {
                    EasyLog.log("error: ${result}", Log.ERROR)
                    showSnackbar(result.message)
                }
            }
        }

        // Tracked when the user taps, whatever the outcome of the coroutine above.
        staticApi.trackEventWithParams("CREATE_VISIBILITY_NEXT_CLICK", eventParams)
    }

    /**
     * On the Create screen the form counts as empty only when name, greeting and shortInfo are all
     * empty, with a null shortInfo treated as empty. For example, a name of "A" alone makes it
     * non-empty. Every other screen reports true, so goBack never shows a dialog there.
     */
    fun isFormEmpty(): Boolean{
        return when(screen.value){
            Const.CharacterCreatorScreen.Create -> {
                !(characterUpdate.value.chname.isNotEmpty() || characterUpdate.value.greating.isNotEmpty() || characterUpdate.value.shortInfo?.isNotEmpty() == true)
            }
            else -> true
        }
    }

    fun onEmptyAction(){

    }

    /**
     * With an empty form, back goes to goNextScreen. Otherwise a loaded character gets a discard
     * confirmation. A new character gets a dialog where OK saves a draft and closes, and Cancel
     * clears the draft and closes.
     */
    fun goBack(context: Context){
        if(isFormEmpty()){
            goNextScreen()
        }else{
            if(infoLoaded){
                val dialogData = AtaAlertDialogData()
                dialogData.text = context.getString(R.string.g2)
                dialogData.show = true
                dialogData.onClickOk = {
                    dialog.value = AtaAlertDialogData()
                    closeActivity()
                }
                dialogData.onClickCancel = {
                    dialog.value = AtaAlertDialogData()
                }
                dialog.value = dialogData
            }else {
                val dialogData = AtaAlertDialogData()
                dialogData.text = context.getString(R.string.f2)
                dialogData.okText = context.getString(R.string.q)
                dialogData.cancelText = context.getString(R.string.N)
                dialogData.show = true
                // The draft holds the current request plus a GenImageItem built from the avatar
                // filename and preview url. setCharacterInfo(null) restores both the next time it
                // runs.
                dialogData.onClickOk = {
                    dialog.value = AtaAlertDialogData()
                    closeActivity()

                    AtaSetting.saveDraftCharacter(
                        characterUpdateState.value,
                        GenImageItem(
                            characterUpdateState.value.avatar,
                            avatarInfoState.value.url
                        )
                    )

                    trackEvent("CREATE_CHAR_EXIT_SAVE", mapOf("action" to "save"))
                }
                // Passes null for both draft values, the same call buildCharacter makes after
                // publishing.
                dialogData.onClickCancel = {
                    dialog.value = AtaAlertDialogData()
                    closeActivity()

                    trackEvent("CREATE_CHAR_EXIT_SAVE", mapOf("action" to "not save"))

                    AtaSetting.saveDraftCharacter(null, null)
                }
                dialog.value = dialogData
            }
        }
    }

    /**
     * Moves back one step. Create closes the activity. Create2 returns to Create. Avatar returns
     * to Create in advanced mode and to Create2 otherwise. Avatar_AI and Advance return to Avatar.
     * ExampleConvo and Voice return according to the mode. Any other screen closes. onSaveVoice
     * also calls this after a successful save.
     */
    fun goNextScreen(){
        when(screen.value){
            Const.CharacterCreatorScreen.Create ->{
                closeActivity()
            }
            Const.CharacterCreatorScreen.Create2 ->{
                screen.value = Const.CharacterCreatorScreen.Create
            }
            Const.CharacterCreatorScreen.Avatar ->{
                if(characterUpdateState.value.createType == CharacterCreateType.Advance.value){
                    screen.value = Const.CharacterCreatorScreen.Create
                }else {
                    screen.value = Const.CharacterCreatorScreen.Create2
                    staticApi.trackEventWithParams("CREATE_VISIBILITY_SHOW", mapOf("char_type" to DlcType.Character.value) + eventParams)
                }
            }
            Const.CharacterCreatorScreen.Avatar_AI ->{
                screen.value = Const.CharacterCreatorScreen.Avatar
                staticApi.trackEventWithParams("CREATE_AVATAR_SHOW", mapOf("char_type" to DlcType.Character.value) + eventParams)
            }
            Const.CharacterCreatorScreen.Advance -> {
                screen.value = Const.CharacterCreatorScreen.Avatar
                staticApi.trackEventWithParams("CREATE_AVATAR_SHOW", mapOf("char_type" to DlcType.Character.value) + eventParams)
            }
            // A createType that is neither Simple nor Advance leaves the screen unchanged here.
            Const.CharacterCreatorScreen.ExampleConvo, Const.CharacterCreatorScreen.Voice -> {
                if(characterUpdateState.value.createType == CharacterCreateType.Simple.value){
                    screen.value = Const.CharacterCreatorScreen.Create2
                }else
                if(characterUpdateState.value.createType == CharacterCreateType.Advance.value){
                    screen.value = Const.CharacterCreatorScreen.Create
                }
            }
            else -> {
                closeActivity()
            }
        }
    }

    fun onBasicTwoNext(){
        onNext()
        staticApi.trackEventWithParams("CREATE_BASIC_TWO_NEXT_CLICK", eventParams)
    }

    /**
     * Pitch is rounded to a whole number. Speed is rounded to one decimal: 1.26 becomes 12.6, then
     * 13, then 1.3. Any other id throws only in debug builds and is otherwise ignored.
     */
    fun onVoiceChanged(voiceID: String, weight: Float){
        if(voiceID == "pitch"){
            mixVoice.value = mixVoice.value.copy(pitch = weight.roundToInt())
            EasyLog.logAll("pitch: $weight ${mixVoice.value.pitch}")
        }else
        if(voiceID == "speed"){
            mixVoice.value = mixVoice.value.copy(speed = (weight * 10f).roundToInt() / 10f)
        }else if(AppEnv.debug){
            throw InvalidParameterException("onVoiceChanged $voiceID unkonwned.")
        }
    }

    fun setScreen(screen: Const.CharacterCreatorScreen){
        this.screen.value = screen
    }

    /**
     * Selecting appends a TimberWeight whose weight keeps the TimberWeight default, unless four
     * are already chosen, in which case only a snackbar is shown. Nothing here checks whether the
     * id is already in the list. Deselecting removes every entry with that id.
     */
    fun selectVoice(context: Context, voice: Voice, isSelect: Boolean){
        if(isSelect){
            if(mixVoiceState.value.timberWeights.size >= 4){
                showSnackbar(context.getString(R.string.I5))
            }else{
                mixVoice.value = mixVoice.value.copy(
                    timberWeights =
                    mixVoiceState.value.timberWeights.plus(
                        TimberWeight(voice.id, showName = voice.showName, vocieName = voice.vocieName)
                ))
            }
        }else{
            mixVoice.value = mixVoice.value.copy(
                timberWeights =
                mixVoiceState.value.timberWeights.filter {
                    it.id != voice.id
                }
            )
        }
    }

    /**
     * Every entry with the matching id gets the new weight. An unknown id leaves the list as it
     * was.
     */
    fun updateVoiceWeight(voiceID: Long, weight: Int){
        mixVoice.value = mixVoice.value.copy(
            timberWeights = mixVoiceState.value.timberWeights.map {
                if(it.id == voiceID){
                    return@map it.copy(weight = weight)
                }
                return@map it
            }
        )
    }

    fun setScope(newScope: CharacterScope){
        characterUpdate.value = characterUpdate.value.copy(scope = newScope.value)
    }

    /**
     * Simple becomes Advance; Advance and any other value become Simple.
     */
    private fun toggleCreateMode(){
        val mode = if(characterUpdateState.value.createType == CharacterCreateType.Simple.value){
            CharacterCreateType.Advance.value
        }else{
            CharacterCreateType.Simple.value
        }
        characterUpdate.value = characterUpdate.value.copy(
            createType = mode
        )
    }

    /**
     * Outside advanced mode this is always true. In advanced mode it needs at least one loaded
     * sample and a shortInfo under 500 characters (null counts as 0). For example, two samples
     * with 499 characters pass, but the same samples with 500 characters fail.
     */
    fun hasValidExampleConvo(): Boolean{
        if(characterUpdateState.value.createType == CharacterCreateType.Advance.value){
            return chatSamples.value?.isNotEmpty() == true && (characterUpdate.value.shortInfo?.length ?: 0) < 500
        }

        return true
    }

    /**
     * An index outside the list matches no entry, so the list is unchanged.
     */
    fun updateSuggestedOpener(destIndex: Int, newValue: String){
        characterUpdate.value = characterUpdateState.value.copy(
            suggestReply = characterUpdateState.value.suggestReply.mapIndexed(){index: Int, s: String ->
                if(destIndex == index){
                    return@mapIndexed newValue
                }
                return@mapIndexed s
            }
        )
    }

    /**
     * An index outside the list removes nothing, but the delete event is still tracked.
     */
    fun removeSuggestedOpener(delIndex: Int){
        characterUpdate.value = characterUpdateState.value.copy(
            suggestReply = characterUpdateState.value.suggestReply.filterIndexed(){index: Int, s: String ->
                delIndex != index
            }
        )
        staticApi.trackEvent("CREATE_SUGGESTED_OPENERS_DEL")
    }

    /**
     * Appends an empty opener, which the UI then fills through updateSuggestedOpener.
     */
    fun addSuggestedOpener(){
        characterUpdate.value = characterUpdate.value.copy(
            suggestReply = characterUpdateState.value.suggestReply.plus("")
        )

        staticApi.trackEvent("CREATE_SUGGESTED_OPENERS_ADD")
    }

    /**
     * The event reports the target mode: Simple reports "advanced", Advance reports "basic", and
     * any other value reports its raw text. It is tracked before any toggle or dialog.
     */
    fun switchViewMode(context: Context){
        staticApi.trackEventWithParams("CREATE_SWITCH_MODE_CLICK", mapOf(
            "mode" to if(characterUpdateState.value.createType == CharacterCreateType.Simple.value) "advanced" else if(characterUpdateState.value.createType == CharacterCreateType.Advance.value) "basic" else "${characterUpdateState.value.createType}"
        ) + eventParams)

        // Simple mode always passes, so the switch happens at once. Advanced mode without samples
        // or with a 500+ character description asks first. For example, on OK a 620-character
        // description keeps its first 500 characters.
        if(!hasValidExampleConvo()){
            // switching drops the example conversation and cuts the info to 500 chars
            dialog.value = AtaAlertDialogData(
                show = true,
                text = context.getString(R.string.m2),
                onClickCancel = {
                    dialog.value = AtaAlertDialogData()
                },
                onClickOk = {
                    dialog.value = AtaAlertDialogData()
                    chatSamples.value = null

                    characterUpdateState.value.shortInfo?.also { info ->
                        characterUpdate.value =
                            characterUpdate.value.copy(
                                shortInfo = info.substring(
                                    0, min(500, info.length)
                                )
                            )
                    }

                    toggleCreateMode()
                }
            )
            // The toggle then waits for OK in the dialog; Cancel leaves both mode and data
            // unchanged.
            return
        }

        toggleCreateMode()
    }

    /**
     * The speech call runs on IO, so the caller's thread is not blocked. A null voice id is passed
     * through as is.
     */
    fun tts(voiceID: Long?, ttsText: String){
        viewModelScope.launch(Dispatchers.IO) {
            speakTts(ttsText, voiceID)
        }
    }

    /**
     * Returns the stored cid when it is positive. Otherwise it creates one with initCharacter and
     * stores it. It returns null after a failure (the snackbar is already shown) or an unexpected
     * result type, so callers such as onSaveVoice stop. It runs on the caller's dispatcher.
     */
    suspend fun getCid(): Long?{
        if(characterUpdate.value.cid > 0){
            return characterUpdate.value.cid
        }

        val result = api.initCharacter(
            CharacterInitReq(
                characterUpdateState.value.chname,
                characterUpdateState.value.createType
            )
        )

        if (result is HttpResult.Success) {
            EasyLog.logAll("getCid success: ${result}")
            val cid = result.data.cid
            characterUpdate.value =
                characterUpdate.value.copy(cid = cid)
            return cid
        } else if (result is HttpResult.Failure) {
            EasyLog.log("getCid error: ${result}", Log.ERROR)
            showSnackbar(result.message)
        }

        return null
    }


    /**
     * The cid is written into the state first, so the update request sent next carries it. On
     * failure the screen stays where it is.
     */
    private suspend fun updateCharacterInfo(cid: Long){
        characterUpdate.value = characterUpdate.value.copy(cid = cid)
        val result = api.updateCharacter(characterUpdateState.value)
        if(result is HttpResult.Success){
            EasyLog.logAll("success: ${result}")
            screen.emit(Const.CharacterCreatorScreen.Avatar)

            staticApi.trackEventWithParams("CREATE_AVATAR_SHOW", mapOf("char_type" to DlcType.Character.value) + eventParams)
        }else if(result is HttpResult.Failure){
            EasyLog.log("error: ${result}", Log.ERROR)
            showSnackbar(result.message)
        }
    }

    fun canPublish(): Boolean{
        return characterUpdate.value.hasBasicFields()
    }

    /**
     * The event is tracked before the text check, with tag_cnt counting the new tag. onFinish is
     * invoked from the IO coroutine: false on a request failure or a rejected tag, and otherwise
     * true before the tag is appended to tagNameArr.
     */
    fun onAddTag(context: Context, tag: String, onFinish: (Boolean) -> Unit){
        staticApi.trackEventWithParams("CREATE_TAG_FINISH", mapOf(
            "tag_name" to tag,
            "tag_cnt" to characterUpdate.value.tagNameArr.size + 1
        ))

        viewModelScope.launch(Dispatchers.IO) {
            val checkResult = api.checkText(
                TextCheckReq(tag)
            )

            EasyLog.log("onAddTag $tag = $checkResult", Log.INFO)

            if (checkResult is HttpResult.Failure) {
                showSnackbar(checkResult.message)
                onFinish(false)
            } else if (checkResult is HttpResult.Success) {
                val check = checkResult.data.check
                onFinish(check)
                if (check) {
                    characterUpdate.value = characterUpdate.value.copy(
                        tagNameArr = characterUpdate.value.tagNameArr.plus(tag)
                    )

                } else {
                    showSnackbar(context.getString(R.string.r5))
                }
            }
        }
    }

    /**
     * List.minus removes only the first matching tag, so with duplicate names one copy remains.
     */
    fun removeTag(tag: String){
        characterUpdate.value = characterUpdate.value.copy(
            tagNameArr = characterUpdate.value.tagNameArr.minus(tag)
        )

        staticApi.trackEvent("CREATE_TAG_DEL")
    }

    /**
     * Trims the name and moves to Create2 at once without waiting. In the background it asks the
     * server for a greeting and a one-line intro, but only for fields that are still empty. For
     * example, greeting "Hi" with an empty oneInfo overwrites only oneInfo, and when both are
     * filled no request is made.
     */
    fun onSimpleNext1(){
        characterUpdate.value = characterUpdate.value.copy(
            chname = characterUpdate.value.chname.trim()
        )

        viewModelScope.launch(Dispatchers.IO) {
            val needGen = characterUpdate.value.greating.isEmpty()
            val needIntro = characterUpdate.value.oneInfo.isEmpty()
            if(!needGen && !needIntro){
                return@launch
            }

            val result = api.getExpendInfo(ExpendInfoReq(
                chname = characterUpdate.value.chname,
                cid = characterUpdate.value.cid,
                gender = characterUpdate.value.gender ?: Gender.UNKNOWN.value,
                shortInfo = characterUpdate.value.shortInfo ?: ""
            ))

            if (result is HttpResult.Failure) {
                EasyLog.log("gen expend info failed. $result", Log.ERROR)
                showSnackbar(result.message)
                // A single space makes the field non-empty after a failure, so a later call will
                // not request it again.
                if(needGen){
                    characterUpdate.value = characterUpdate.value.copy(greating = " ")
                }
                if(needIntro){
                    characterUpdate.value = characterUpdate.value.copy(oneInfo = " ")
                }
            } else if (result is HttpResult.Success) {
                EasyLog.logAll("gen expend info success. $result")
                if(needGen){
                    characterUpdate.value = characterUpdate.value.copy(greating = result.data.greeting)
                }
                if(needIntro){
                    characterUpdate.value = characterUpdate.value.copy(oneInfo = result.data.oneInfo)
                }
            }
        }


        screen.value = Const.CharacterCreatorScreen.Create2

        // Reports "success" regardless of the background request, which may still be running.
        staticApi.trackEventWithParams("CREATE_BASIC_NEXT_CLICK", mapOf("result" to "success", "char_type" to DlcType.Character.value) + eventParams)
        staticApi.trackEventWithParams("CREATE_VISIBILITY_SHOW", mapOf("char_type" to DlcType.Character.value) + eventParams)
    }

    fun isAdvanceReady(): Boolean{
        return characterUpdate.value.isProfileComplete()
    }

    /**
     * Uses the cid current when the coroutine runs. Failures are only logged and leave any earlier
     * samples in place.
     */
    fun getChatSamples(){
        viewModelScope.launch(Dispatchers.IO) {
            val result = api.getChatSamples(CharacterInfoReq(
                characterUpdate.value.cid
            ))

            if (result is HttpResult.Success) {
                val samples = result.data.samples
                chatSamples.emit(samples)
            } else if (result is HttpResult.Failure) {
                EasyLog.log("error: ${result}", Log.ERROR)
            }
        }
    }

    /**
     * Sends whatever chatSamples holds at call time. On success it returns to Create and tracks
     * the avatar-show event.
     */
    private suspend fun addChatSamples(cid: Long){
        val result = api.addChatSamples(
            ChatSamples(cid, chatSamples.value)
        )

        if (result is HttpResult.Success) {
            EasyLog.logAll("success: ${result}")

            screen.emit(Const.CharacterCreatorScreen.Create)

            staticApi.trackEventWithParams("CREATE_AVATAR_SHOW", mapOf("char_type" to DlcType.Character.value) + eventParams)

        } else if (result is HttpResult.Failure) {
            EasyLog.log("error: ${result}", Log.ERROR)
            showSnackbar(result.message)
        }
    }

    /**
     * Stores the samples and returns to Create before the server save. A cid is created first if
     * there is none. The save event is tracked after the attempt, whatever its result.
     */
    fun onSaveExapleConvo(exampleConvoItems: List<ExampleConvoItem>){
        chatSamples.value = exampleConvoItems

        screen.value = Const.CharacterCreatorScreen.Create

        viewModelScope.launch(Dispatchers.IO) {
            if(characterUpdate.value.cid > 0){
                addChatSamples(characterUpdate.value.cid)
            }else {
                val result = api.initCharacter(
                    CharacterInitReq(
                        characterUpdateState.value.chname,
                        characterUpdateState.value.createType
                    )
                )

                if (result is HttpResult.Success) {
                    EasyLog.logAll("success: ${result}")
                    val id = result.data.cid
                    characterUpdate.value =
                        characterUpdate.value.copy(cid = id)
                    addChatSamples(id)
                } else if (result is HttpResult.Failure) {
                    EasyLog.log("error: ${result}", Log.ERROR)
                    showSnackbar(result.message)
                }
            }

            staticApi.trackEventWithParams("CREATE_EXAMPLE_SAVE_CLICK", eventParams)
        }
    }

    /**
     * Publishes a copy of the current state. On success it opens the character info page for the
     * returned cid if the current activity reference is an Activity, clears the draft and closes.
     * The event name and parameters are computed after the response, in both success and failure
     * cases.
     */
    fun buildCharacter(){
        viewModelScope.launch(Dispatchers.IO) {
            val data = characterUpdateState.value.copy()
            // This sets pubStat on a copy, not on the object held in the state flow itself.
            data.pubStat = PubStat.Pubed.value

            val result = api.updateCharacter(data)

            if (result is HttpResult.Success) {
                EasyLog.logAll("create character success. $result")

                (AppEnv.activityRef?.get() as? Activity)?.also { activity ->
                    val bundle = Bundle()
                    // The cid comes from the update response, not from the local state.
                    bundle.putLong("cid", result.data.cid)
                    bundle.putBoolean("modified", true)
                    bundle.putString("from", "create")
                    Router.l(activity, Uri.parse("ata://ata.fun/goto/charInfo"), bundle, null, RouteOptions())
                }

                AtaSetting.saveDraftCharacter(null, null)

                closeActivity()

            } else if (result is HttpResult.Failure) {
                EasyLog.log("create character failed. $result", Log.ERROR)
                showSnackbar(result.message)
            }

            // Uses the screen current when the response arrives.
            val eventName = when (screen.value) {
                Const.CharacterCreatorScreen.Avatar_AI -> "CREATE_ADVANCED_CLICK"
                else -> "CREATE_AVATAR_CREATE_CLICK"
            }

            // Map addition lets the right side win, so eventParams overrides matching keys from
            // trackParams, and the puts below override both. The explicit fields come from the
            // published copy, while eventParams reflects the live state.
            val params = (result.trackParams + eventParams).toMutableMap()
            params.put("char_type", DlcType.Character.value)
            params.put("tag_cnt", data.tagNameArr.size)
            params.put(
                "sugguested_opener",
                if (data.suggestReply.isNotEmpty()) 1 else 0
            )
            params.put(
                "mode", when (data.createType) {
                    CharacterCreateType.Simple.value -> "basic"
                    CharacterCreateType.Advance.value -> "advanced"
                    else -> ""
                }
            )
            params.put("voice_set", if (data.voice == null) 0 else 1)
            // infoLoaded separates editing a fetched character from creating a new one or
            // finishing a draft.
            val createType = if(infoLoaded) {
                "edit"
            }else "create"
            params.put("create_type", createType)
            staticApi.trackEventWithParams(
                eventName , params
            )
        }
    }

    /**
     * Gets or creates the cid and stops silently if that fails, since getCid has already shown the
     * error. The mix is sent as Moshi JSON. On success the returned ttsid becomes the character's
     * voice and the flow steps back.
     */
    fun onSaveVoice(){
        viewModelScope.launch(Dispatchers.IO) {
            val cid = getCid() ?: return@launch
            val jsonString = MoshiUtils.moshi.adapter(MixVoiceData::class.java).toJson(mixVoiceState.value)
            val reqParam = VoiceMixResponse(cid, jsonString)

            val result = api.setVoiceMix(reqParam)

            if(result is HttpResult.Success){
                characterUpdate.value = characterUpdate.value.copy(
                    voice = result.data.ttsid
                )

                goNextScreen()
            }else if (result is HttpResult.Failure) {
                showSnackbar(result.message)
                EasyLog.log("onSaveVoice $reqParam error: $result", Log.ERROR)
            }

            // Tracked after the attempt, whatever its result. Timbers are numbered from 1: two
            // timbers give voice_id_1, voice_weight_1, voice_id_2 and voice_weight_2.
            val params = eventParams.toMutableMap()

            params.put("pitch", mixVoiceState.value.pitch.toString())
            params.put("speed", mixVoiceState.value.speed.toString())
            mixVoiceState.value.timberWeights.forEachIndexed {  index, timber ->
                params.put("voice_id_${(index + 1)}", timber.vocieName)
                params.put("voice_weight_${(index + 1)}", "${timber.weight}")
            }
            staticApi.trackEventWithParams("CREATE_VOICE_SAVE_CLICK", params)
        }
    }

    /**
     * Fetches the saved mix for the current cid and voice and decodes its setting JSON. A parse
     * exception is caught and treated like a null decode, which shows the raw response in a
     * snackbar. A request failure is only logged.
     */
    fun getMixVoice(){
        viewModelScope.launch(Dispatchers.IO) {
            val reqParam = VoiceMixReq(characterUpdateState.value.cid, characterUpdateState.value.voice)

            val result = api.getVoiceMix(reqParam)

            if(result is HttpResult.Success){
                val jsonString = result.data.setting
                val adapter = MoshiUtils.moshi.adapter(MixVoiceData::class.java)
                var mixed: MixVoiceData? = null
                try {
                    mixed = adapter.fromJson(jsonString)
                }catch (e: Exception){
                    e.printStackTrace()
                }

                if(mixed == null) {
                    EasyLog.logAll("getMixVoice $reqParam decode json error. $result")
                    showSnackbar("json error: ${result.data}")
                }else {

                    // keep only the voices the server still offers
                    val sVoices = GlobalData.loadServerConfigs()?.voices?.map { it.id }?.toHashSet()
                    // When the server configs or their voice list are null, sVoices is null and
                    // every timber is dropped.
                    mixVoice.value = mixed.copy(
                        timberWeights = mixed.timberWeights.filter {
                            sVoices != null && sVoices.contains(it.id)
                        }
                    )
                    EasyLog.logAll("getMixVoice $reqParam ${result}")
                }
            }else if (result is HttpResult.Failure) {
                EasyLog.log("getMixVoice $reqParam error: $result", Log.ERROR)
            }
        }
    }

    /**
     * The filename is what the server stores, and the url is only for the on-screen preview. The
     * AI avatar type is recorded and the flow returns to the Avatar screen.
     */
    fun onAiAvatar(avatar: GenImageItem){
        characterUpdate.value = characterUpdate.value.copy(
            avatar = avatar.filename,
            avatarType = AvatarType.AI.value
        )
        avatarInfo.value = avatarInfo.value.copy(url = avatar.fileurl ?: "")
        screen.value = Const.CharacterCreatorScreen.Avatar

        staticApi.trackEventWithParams("CREATE_AVATAR_SHOW", mapOf("char_type" to DlcType.Character.value) + eventParams)
    }

    fun openAiAvatar(){
        screen.value = Const.CharacterCreatorScreen.Avatar_AI

        staticApi.trackEventWithParams("CREATE_AVATAR_CLICK", eventParams + mapOf("action" to "ai", "char_type" to DlcType.Character.value))
    }

    /**
     * Caller params are added after eventParams, so a key present in both takes the caller's
     * value.
     */
    fun trackEvent(event: String, params: Map<String, Any>? = null){
        if(params == null){
            staticApi.trackEventWithParams(event, eventParams)
        }else {
            staticApi.trackEventWithParams(event, eventParams + params)
        }
    }

    fun showExampleConvo(){
        screen.value = Const.CharacterCreatorScreen.ExampleConvo

        staticApi.trackEventWithParams("CREATE_EXAMPLE_SHOW", eventParams)
    }

    /** Explains the definition field: its placeholder text in a dialog that OK closes. */
    fun showDefinitionTip(){
        dialog.value = AtaAlertDialogData(
            show = true,
            text = application.getString(R.string.L0),
            onClickOk = {
                dialog.value = AtaAlertDialogData()
            }
        )
    }

    fun showVoice(){
        screen.value = Const.CharacterCreatorScreen.Voice

        staticApi.trackEventWithParams("CREATE_VOICE_SHOW", eventParams)
    }

    /**
     * The preview switches to the local uri before the upload starts. The whole file is read into
     * memory and sent as image/png named file.png, whatever the source. Only a successful upload
     * sets avatar and avatarType, so after a failure the preview differs from the stored avatar. A
     * null stream does nothing, and the stream is closed in finally.
     */
    fun onSelectLocalImage(uri: Uri){
        avatarInfo.value = avatarInfo.value.copy(url = uri.toString())

        viewModelScope.launch(Dispatchers.IO) {
            staticApi.trackEventWithParams("CREATE_AVATAR_CLICK", mapOf("action" to "upload", "char_type" to DlcType.Character.value) + eventParams)
            var inputStream: InputStream? = null
            try {
                inputStream = application.contentResolver.openInputStream(uri)
                inputStream?.also {
                    val data = it.readBytes()

                    val requestBody = data.toRequestBody("image/png".toMediaType())
                    val type = CommonApi.UploadFileType.Image.value.toString().toRequestBody()
                    val multipartBody = MultipartBody.Part.createFormData(
                        "file", "file.png", requestBody)

                    val result = commonApi.uploadFile(type, multipartBody)

                    if (result is HttpResult.Failure) {
                        EasyLog.log("upload $uri = $result", Log.ERROR)
                        showSnackbar(result.message)
                    } else if (result is HttpResult.Success) {
                        characterUpdate.value = characterUpdate.value.copy(
                            avatar = result.data.filename,
                            avatarType = AvatarType.Upload.value
                        )

                        EasyLog.logAll("upload $uri = $result")
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }finally {
                inputStream?.close()
            }
        }
    }
}
