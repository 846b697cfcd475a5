/*
 * Drives a step-by-step character creation flow whose current page, back/close flags and title
 * live in pageState, with goNext and goBack moving to the neighbouring page or closing the
 * activity at either end. Answers collect in the request state in wizard order: gender, chname,
 * shortInfo, then avatar, and each submit or select call stores its value before advancing.
 * Submitting the info also fetches candidate images for the gender chosen earlier. confirmAvatar
 * sends the finished request, asks for a chat session for the returned cid, removes conversationID
 * from ImHelper and routes away on the main thread. Each user action is reported through staticApi
 * under the event name of the page it happened on.
 */
package com.elberio.core_app.character.init

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.core.HttpResult
import com.norvonor.httplib.im.ImHelper
import com.elberio.atares.R
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_data.api.CharacterApi
import com.elberio.core_data.api.ChatApi
import com.elberio.core_data.api.CommonApi
import com.elberio.core_data.data.ChatSessionReq
import com.elberio.core_data.data.GenImageItem
import com.elberio.core_data.data.Gender
import com.elberio.core_data.data.QuickCreateReq
import com.elberio.core_data.data.RandomImgReq
import com.elberio.core_data.data.genderName
import com.elberio.utils.log.EasyLog
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import me.reezy.cosmo.router.ARouter

@HiltViewModel
class CharacterInitViewModel @Inject constructor(
    val commonApi: CommonApi,
    val characterApi: CharacterApi,
    val chatApi: ChatApi,
    val staticApi: IStatics,
) : BaseActivityViewModel() {
    /**
     * Must be assigned before confirmAvatar reaches a successful chat session; being lateinit,
     * reading it unassigned throws UninitializedPropertyAccessException.
     */
    lateinit var conversationID: String

    private val mutablePageState = MutableStateFlow(CharacterInitPageState())
    val pageState = mutablePageState.asStateFlow()

    /**
     * Starts with empty strings and the woman gender value, so a user who never picks a gender
     * still sends a valid gender to randomImg.
     */
    private val mutableRequest = MutableStateFlow(QuickCreateReq("", "", Gender.WOMAN.value, "", ""))
    val request = mutableRequest.asStateFlow()

    // 弹窗数据
    private var mutableDialog = MutableStateFlow(AtaAlertDialogData())
    val dialog = mutableDialog.asStateFlow()

    // 加载中
    private var mutableLoading = MutableStateFlow<Boolean>(false)
    val loading = mutableLoading.asStateFlow()

    private val mutableImages = MutableStateFlow<List<GenImageItem>>(emptyList())
    val images = mutableImages.asStateFlow()

    /**
     * Runs once per ViewModel instance, so the click event is counted when the flow is created,
     * not per page.
     */
    init {
        staticApi.trackEvent("DF_CHAR_CLICK")
    }

    /**
     * Closing always goes through a confirmation dialog; both buttons reset the dialog to a
     * default AtaAlertDialogData to hide it, and only OK closes the activity.
     */
    fun requestClose(context: Context) {
        trackPageAction(mutablePageState.value.curPage, "close")
        mutableDialog.value = AtaAlertDialogData().apply {
            text = context.getString(R.string.h2)
            show = true
            onClickOk = {
                mutableDialog.value = AtaAlertDialogData()
                closeActivity()
            }
            onClickCancel = {
                mutableDialog.value = AtaAlertDialogData()
            }
        }
    }

    /**
     * curPage is captured before the state changes, so the back event is tracked against the page
     * the user left, not the one shown afterwards.
     */
    fun goBack() {
        val curPage = mutablePageState.value.curPage
        when (curPage) {
            CharacterInitPage.Intro -> {
                closeActivity()
            }

            // Intro hides both back and close; Gender shows close but not back, so users leave
            // that page only by closing or through goBack.
            CharacterInitPage.Gender -> {
                mutablePageState.value = pageState.value.copy(
                    curPage = CharacterInitPage.Intro,
                    showBack = false,
                    showClose = false,
                    title = null,
                )
            }

            CharacterInitPage.Nickname -> {
                mutablePageState.value = pageState.value.copy(
                    curPage = CharacterInitPage.Gender,
                    showBack = false,
                    showClose = true,
                    title = null,
                )
            }

            CharacterInitPage.Info -> {
                mutablePageState.value = pageState.value.copy(
                    curPage = CharacterInitPage.Nickname,
                    showBack = true,
                    showClose = true,
                    title = null
                )
            }

            CharacterInitPage.Avatar -> {
                mutablePageState.value = pageState.value.copy(
                    curPage = CharacterInitPage.Info,
                    showBack = true,
                    showClose = true,
                    title = null
                )
            }

            CharacterInitPage.Success -> {
                closeActivity()
            }
        }
        trackPageAction(curPage, "back")
    }

    /**
     * Intro, Nickname, Info and Avatar track a confirm action here; the Gender step is tracked in
     * selectGender with the gender name instead.
     */
    fun goNext() {
        val curPage = mutablePageState.value.curPage
        when (curPage) {
            CharacterInitPage.Intro -> {
                mutablePageState.value = pageState.value.copy(
                    curPage = CharacterInitPage.Gender,
                    showBack = false,
                    showClose = true,
                    title = null,
                )
                trackPageAction(curPage, "confirm")
            }

            CharacterInitPage.Gender -> {
                mutablePageState.value = pageState.value.copy(
                    curPage = CharacterInitPage.Nickname,
                    showBack = true,
                    showClose = true,
                    title = null,
                )
            }

            CharacterInitPage.Nickname -> {
                mutablePageState.value = pageState.value.copy(
                    curPage = CharacterInitPage.Info,
                    showBack = true,
                    showClose = true,
                    title = null,
                )
                trackPageAction(curPage, "confirm")
            }

            // Avatar is the only page with a title, the z0 string resource; every other transition
            // clears it to null.
            CharacterInitPage.Info -> {
                mutablePageState.value = pageState.value.copy(
                    curPage = CharacterInitPage.Avatar,
                    showBack = true,
                    showClose = true,
                    title = R.string.z0,
                )
                trackPageAction(curPage, "confirm")
            }

            CharacterInitPage.Avatar -> {
                mutablePageState.value = pageState.value.copy(
                    curPage = CharacterInitPage.Success,
                    showBack = true,
                    showClose = true,
                    title = null
                )
                trackPageAction(curPage, "confirm")
            }

            CharacterInitPage.Success -> {
                closeActivity()
            }
        }
    }

    /**
     * Images are requested before moving to Avatar so loading starts while the page appears; the
     * image request reads gender, not the info text.
     */
    fun submitInfo(info: String) {
        mutableRequest.value = mutableRequest.value.copy(shortInfo = info)
        regenerateImages()
        goNext()
    }

    fun submitNickname(nickname: String) {
        mutableRequest.value = mutableRequest.value.copy(chname = nickname)
        goNext()
    }

    /**
     * Set before the coroutine starts and cleared at its end, so extra taps while a create is in
     * flight return without a second request.
     */
    var submitting = false
    fun confirmAvatar(context: Context, item: GenImageItem) {
        if (submitting) {
            return
        }
        submitting = true
        trackPageAction(CharacterInitPage.Avatar, "confirm")
        // A null filename is stored as an empty avatar string.
        mutableRequest.value = mutableRequest.value.copy(avatar = item.filename ?: "")
        viewModelScope.launch(Dispatchers.IO) {
            val result = characterApi.quickCreate(mutableRequest.value)
            if (result is HttpResult.Success) {
                withContext(Dispatchers.IO) {
                    val data = result.data
                    val result1 = chatApi.getChatSession(
                        ChatSessionReq(
                            cid = data.cid,
                            imCid = null,
                        )
                    )
                    if (result1 is HttpResult.Success) {
                        EasyLog.debug("success: $result1")
                        ImHelper.removeConversion(conversationID)
                        withContext(Dispatchers.Main) {
                            // Gets the cid from the quickCreate response, not from the session
                            // result.
                            ARouter.a(context, "ata://ata.fun/goto/charInfo")
                                .d("cid", data.cid)
                                .g("from", "create")
                                .b("showSuccessAnimate", true)
                                .a()
                            // The activity closes after a 1000 ms delay, once the route call has
                            // been made.
                            closeActivity(delayTimeMS = 1000)
                            staticApi.trackEvent("DF_CHAR_PROFILE_SHOW")
                        }
                    } else if (result1 is HttpResult.Failure) {
                        EasyLog.log("error: $result1", 6)
                        showSnackbar(result1.message)
                    }
                }
            } else if (result is HttpResult.Failure) {
                EasyLog.log("quickCreate ${mutableRequest.value} failed. $result", 6)
                showSnackbar(result.message)
            }
            // Reached after either branch, releasing the guard for another attempt.
            submitting = false
        }
    }

    fun regenerateImages() {
        // Four empty placeholders replace the list at once so the grid shows slots while waiting;
        // the server list then replaces them whatever its length.
        mutableImages.value = listOf(
            GenImageItem("", ""), GenImageItem("", ""), GenImageItem("", ""), GenImageItem("", "")
        )
        viewModelScope.launch(Dispatchers.IO) {
            val result = commonApi.randomImg(
                RandomImgReq(mutableRequest.value.gender)
            )
            if (result is HttpResult.Success) {
                val imgData = result.data
                // emit on a MutableStateFlow does not suspend; it sets the value like the
                // assignments elsewhere.
                mutableImages.emit(imgData)
                mutableLoading.value = false
                EasyLog.debug("genImg $result")
            } else if (result is HttpResult.Failure) {
                EasyLog.log("genImg fail $result", 6)
                // On failure the four empty placeholders stay in the list.
                showSnackbar(result.message)
                mutableLoading.value = false
            }
        }
    }

    fun selectGender(gender: Gender) {
        mutableRequest.value = mutableRequest.value.copy(gender = gender.value)
        // Tracked while the page is still Gender, because goNext runs afterwards.
        trackPageAction(mutablePageState.value.curPage, gender.genderName())
        goNext()
    }

    /**
     * action defaults to null, in which case the map still carries an action key whose value is
     * null.
     */
    fun trackPageAction(page: CharacterInitPage, action: String? = null) {
        staticApi.trackEventWithParams(page.pageEventName(), mapOf("action" to action))
    }
}
