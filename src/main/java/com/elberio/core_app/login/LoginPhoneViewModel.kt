/*
 * Drives a login screen that supports phone number plus SMS code, third-party channels and one-key
 * login through JVerificationInterface, followed by a phone-binding or nickname step when needed.
 * UI setters write private MutableStateFlows that are exposed read-only, while page flags are
 * Compose mutableStateOf values. Every login route ends in doLogin, which stores the user, posts
 * LoginSuccess, sends tracking events and picks the next step from verPhone and isNew. Results
 * from third-party channels arrive as On3rdLoginSuccessEvent on the application-scope event bus,
 * and the one-key token is wrapped in that same event type. One-key prefetch through queryJiguang
 * starts only once privacy is agreed, and it fills oneKeyLoginFlow, which onOneKeyLogin later
 * reads for tracking.
 */
package com.elberio.core_app.login

import android.app.Activity
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.util.Log
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import cn.jiguang.verifysdk.api.JVerificationInterface
import com.norvonor.httplib.core.HttpResult
import com.elberio.atares.R
import com.elberio.baseapi.ILogin
import com.elberio.baseapi.IStatics
import com.elberio.baseapi.ItemID
import com.elberio.baseapi.LoginChannel
import com.elberio.baseapi.On3rdLoginSuccessEvent
import com.elberio.baseapi.ShareItem
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.common_data.event.AgreePrivacyEvent
import com.elberio.common_data.event.LoginSuccess
import com.elberio.core_data.api.UserApi
import com.elberio.core_data.data.BindPhoneReq
import com.elberio.core_data.data.LoginReq
import com.elberio.core_data.data.SmsCodeReq
import com.elberio.core_data.data.SmsCodeTag
import com.elberio.core_data.data.VerifyCodeReq
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.env.Gender
import com.elberio.utils.env.UserInfoReq
import com.elberio.utils.env.genderLabel
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import me.reezy.cosmo.router.ARouter
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.Router
import org.json.JSONObject

/**
 * userApi makes the account HTTP calls, staticApi receives tracking events and the user profile,
 * and loginApi supplies the channel list and starts third-party login.
 */
@HiltViewModel
class LoginPhoneViewModel @Inject constructor(
    val userApi: UserApi,
    val staticApi: IStatics,
    val loginApi: ILogin
) : BaseActivityViewModel() {

    /**
     * Read only when building the LOGIN_PHONE_TOKEN tracking map; requestSmsCode passes its own
     * literal "86" instead.
     */
    private val areaCodeFlow = MutableStateFlow("86")

    private val phoneFlow = MutableStateFlow("")

    private val smsCodeFlow = MutableStateFlow("")

    /**
     * Seconds left before another code can be requested; 0 means no countdown is running.
     */
    private val countdownFlow = MutableStateFlow(0)

    /**
     * Set true by showYzmAfterDelay, and set false by hideYzm and by both branches of
     * onWebYzmResult.
     */
    private val showYzmFlow = MutableStateFlow(false)

    /**
     * Receives the message of a failed login in doLogin; nothing in this class clears it.
     */
    private val errorFlow = MutableStateFlow("")

    private val areaCodeState: StateFlow<String> = areaCodeFlow.asStateFlow()

    val phoneState: StateFlow<String> = phoneFlow.asStateFlow()

    val smsCodeState: StateFlow<String> = smsCodeFlow.asStateFlow()

    val showYzmState = showYzmFlow.asStateFlow()

    val countdownState = countdownFlow.asStateFlow()

    val errorState = errorFlow.asStateFlow()

    /**
     * Starts true, and each route past the first login screen sets it false; onWebYzmResult sends
     * LOGIN_PHONE_TOKEN only while it is still true.
     */
    val showLoginOptions = mutableStateOf(true)

    /**
     * Set true for a new user with a verified phone so the nickname step shows, and again when the
     * nickname update fails.
     */
    val nicknameInvalid = mutableStateOf(false)

    val nicknameState = mutableStateOf("")

    /**
     * Set true by doLogin when the account has no verified phone; onWebYzmResult then requests a
     * BINDPHONE code instead of a REGIST code.
     */
    val loadingFlow = MutableStateFlow(false)

    val loadingState = loadingFlow.asStateFlow()

    /**
     * Seeded from the persisted setting, so a user who agreed earlier skips the privacy step.
     */
    val privacyAgreed = mutableStateOf(AtaSetting.isPrivacyAgreed)

    init {
        // Without agreement, the one-key prefetch is deferred until onAgreePrivacy.
        if (privacyAgreed.value) {
            queryJiguang()
        }

        staticApi.trackEvent("LOGIN_PAGE")
        // Subscribes by the event's class name on the app-scope bus without a lifecycle owner, so
        // events keep arriving for as long as this scope's coroutine lives.
        viewModelScope.launch {
            val eventBusCore =
                ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            eventBusCore.observeWithoutLifecycle(
                On3rdLoginSuccessEvent::class.java.name, false
            ) { event: On3rdLoginSuccessEvent ->
                EasyLog.log("On3rdLoginSuccessEvent $event", Log.INFO)
                handleThirdPartyLogin(event)
            }
        }
    }

    /**
     * The channel list is read from loginApi on first access to loginItems, not at construction.
     */
    private val loginItemsLazy = lazy { loginApi.channels }
    val loginItems: List<ShareItem> by loginItemsLazy

    /**
     * The last third-party event; onClickChangeNickname reads its channel for tracking and falls
     * back to "phone" when it is null.
     */
    var pendingThirdPartyEvent: On3rdLoginSuccessEvent? = null
        private set
    /**
     * Holds default values until preLogin succeeds in queryJiguang.
     */
    private val oneKeyLoginFlow = MutableStateFlow(OneKeyLoginInfo())
    val oneKeyLoginState = oneKeyLoginFlow.asStateFlow()
    /**
     * Keeps a second call to startCountDown from starting a parallel loop; the loop resets it when
     * it ends.
     */
    private var isCountingDown = false

    /**
     * Sets 60 and then lowers the value by 1 about every second, so the value reaches 0 after
     * about 60 s and the loop exits; any outside call to setSmsCountdown(0) also ends the loop
     * early.
     */
    fun startCountDown() {
        if (isCountingDown) return
        isCountingDown = true
        val st = 60
        setSmsCountdown(st)

        viewModelScope.launch {
            while (countdownState.value > 0) {
                delay(1000)
                setSmsCountdown(countdownState.value - 1)
            }
            isCountingDown = false
        }
    }

    /**
     * Called only from onWebYzmResult after the captcha ticket is verified; tag.code tells the
     * server whether the code is for registering or binding.
     */
    private suspend fun requestSmsCode(context: Context, tag: SmsCodeTag) {
        val req = SmsCodeReq("86", phoneFlow.value, tag.code, 0)
        val rsp = userApi.sendRegisterSms(req)

        if (rsp is HttpResult.Success) {
            EasyLog.debug("success: $rsp")
            // Success shows a fixed string resource, and a failure shows the server's message.
            showSnackbar(context.getString(R.string.H5))
        } else if (rsp is HttpResult.Failure) {
            EasyLog.log("error: $rsp", Log.ERROR)
            showSnackbar(rsp.message)
        }
    }

    fun setPhone(phone: String) {
        phoneFlow.value = phone
    }

    fun setSmsCode(smsCode: String) {
        smsCodeFlow.value = smsCode
    }

    fun setSmsCountdown(smsTimeInSec: Int) {
        countdownFlow.value = smsTimeInSec
    }

    fun setShowYzm(showYzm: Boolean) {
        showYzmFlow.value = showYzm
    }

    fun switchToOneKeyLogin() {
        oneKeyLoginFlow.value =
            oneKeyLoginFlow.value.copy(showPage = true, showBack2OneKeyLogin = false)
        staticApi.trackEvent("ONE_LOGIN_PAGE")
    }

    fun setNickname(name: String) {
        nicknameState.value = name
    }

    /**
     * Matches the item id against ItemID ordinals; ids other than those two fall back to the
     * item's display name for tracking.
     */
    private fun getChannelName(shareItem: ShareItem): String {
        return if (shareItem.id == ItemID.QQ.ordinal) {
            "qq"
        } else if (shareItem.id == ItemID.WECHAT.ordinal) {
            "wechat"
        } else {
            shareItem.name
        }
    }

    /**
     * Turns the event's channel into the "is_login_from" tracking value, with "one_login" used for
     * the JiGuang channel.
     */
    fun On3rdLoginSuccessEvent.channelToString(): String {
        return when (srcChannel) {
            LoginChannel.QQ -> "qq"
            LoginChannel.Wechat -> "wechat"
            LoginChannel.JiGuang -> "one_login"
            else -> srcChannel.name
        }
    }

    /**
     * Checks length only, so any 11-character string passes, including non-digits.
     */
    fun isPhoneValid(): Boolean = phoneState.value.length == 11

    fun doLogin(
        context: Context,
        loginReq: LoginReq,
        method: String
    ) {
        // Runs on IO, so every UI state change below is switched to Main.
        viewModelScope.launch(Dispatchers.IO) {
            val rsp = userApi.login(loginReq)

            if (rsp is HttpResult.Success) {
                val result = rsp.data
                EasyLog.debug("success")

                // Missing fields get defaults: avatar "", gender UNKNOWN and verPhone 0, and a
                // missing verPhone therefore leads to the bind-phone branch below.
                AtaSetting.updateUserInfo(
                    uid = result.uid,
                    username = result.username,
                    jwt = result.jwt,
                    imUid = result.imUid,
                    imToken = result.imToken,
                    avatar = result.avatar ?: "",
                    gender = result.gender ?: Gender.UNKNOWN.value,
                    verPhone = result.verPhone ?: 0,
                    createTime = result.ctime,
                )
                // isNew is an Int flag where only 1 counts as a new account.
                AppEnv.userInfo.isNew = result.isNew == 1

                staticApi.setUserProfile(
                    uid = AppEnv.userInfo.uid.toString(),
                    gender = genderLabel(AppEnv.userInfo.gender),
                    account_create_time = AppEnv.userInfo.createTime,
                    app_version = AppEnv.appFlavor,
                    set_photo = AppEnv.userInfo.avatar.isNotEmpty(),
                    name = AppEnv.userInfo.username
                )

                // LoginSuccess is posted with a 0 delay before the next page is chosen.
                ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).postEvent(
                    LoginSuccess::class.java.name,
                    LoginSuccess(),
                    0L
                )

                staticApi.trackEventWithParams(
                    "SIGNUP_LOGIN",
                    mapOf(
                        "is_account_new" to (result.isNew == 1).toString(),
                        "is_login_from" to method
                    )
                )

                // Three outcomes: verified and new leads to the nickname step; verified and
                // existing opens main and closes after 2000 ms; unverified sets loadingFlow true
                // to mark the bind-phone step.
                if (result.verPhone == 1) {
                    if (result.isNew == 1) {
                        withContext(Dispatchers.Main) {
                            showLoginOptions.value = false
                            nicknameInvalid.value = true
                        }
                        staticApi.trackEventWithParams(
                            "SIGNUP_PAGE",
                            mapOf("is_login_from" to method)
                        )
                    } else {
                        withContext(Dispatchers.Main) {
                            showLoginOptions.value = false
                            loadingFlow.value = false
                            ARouter.a(context, "ata://ata.fun/main")
                                .g("from", "login")
                                .a()
                            closeActivity(2000)
                        }
                    }
                } else {
                    withContext(Dispatchers.Main) {
                        showLoginOptions.value = false
                        loadingFlow.value = true
                    }
                }
            } else if (rsp is HttpResult.Failure) {
                // A phone login failure keeps the page open and only emits the error, while other
                // channels show a snackbar and close the screen after 2000 ms.
                errorFlow.emit(rsp.message)
                EasyLog.log("error: $rsp", Log.ERROR)

                if (method != "phone") {
                    showSnackbar(rsp.message)
                    closeActivity(2000)
                }
            }

            //统计登录
            val map = rsp.paramsMaps()
            // Runs for both success and failure; a srcChannel that matches none of the four values
            // sends no VERIFY event.
            if (loginReq.srcChannel == LoginChannel.Nature.value) {
                staticApi.trackEventWithParams("LOGIN_PHONE_VERIFY", map)
            } else if (loginReq.srcChannel == LoginChannel.Wechat.value) {
                staticApi.trackEventWithParams("LOGIN_WECHAT_VERIFY", map)
            } else if (loginReq.srcChannel == LoginChannel.QQ.value) {
                staticApi.trackEventWithParams("LOGIN_QQ_VERIFY", map)
            } else if (loginReq.srcChannel == LoginChannel.JiGuang.value) {
                staticApi.trackEventWithParams("ONE_LOGIN_PHONE_VERIFY", map)
            }
        }
    }

    /**
     * Serves both event-bus results and the one-key callback; a null channel on the event falls
     * back to the Nature value.
     */
    fun handleThirdPartyLogin(event: On3rdLoginSuccessEvent) {
        pendingThirdPartyEvent = event
        showLoginOptions.value = false
        val loginReq = LoginReq(
            srcChannel = pendingThirdPartyEvent?.srcChannel?.value
                ?: LoginChannel.Nature.value,
            srcId = pendingThirdPartyEvent?.srcId,
            srcToken = pendingThirdPartyEvent?.srcToken,
            srcCode = pendingThirdPartyEvent?.srcCode
        )

        val method =
            pendingThirdPartyEvent?.channelToString() ?: ""

        // Uses the current activity when its reference still resolves and falls back to the
        // application context otherwise, so doLogin can always navigate.
        val context = AppEnv.activityRef?.get() as? Context ?: AppEnv.context

        doLogin(context, loginReq, method)
    }

    /**
     * Persists the refusal before closing so the next launch starts unagreed.
     */
    fun onPrivacyDisagree() {
        AtaSetting.isPrivacyAgreed = false
        privacyAgreed.value = false
        closeActivity()
    }

    /**
     * Persists agreement, starts the one-key prefetch and broadcasts AgreePrivacyEvent with a 0
     * delay to other listeners.
     */
    fun onAgreePrivacy() {
        EasyLog.debug("onAgreePrivacy 1")
        AtaSetting.isPrivacyAgreed = true
        privacyAgreed.value = true
        queryJiguang()
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(AgreePrivacyEvent::class.java.name, AgreePrivacyEvent(), 0L)
        EasyLog.debug("onAgreePrivacy 2")
    }

    var onUserAgreeRun: () -> Unit = {}

    fun onTermsClick(position: String) {
        staticApi.trackEventWithParams(
            "LOGIN_TERMS_CLICK",
            mapOf("source" to position)
        )
    }

    /**
     * Runs on Main because loginApi.login takes the activity; the login result arrives later as an
     * On3rdLoginSuccessEvent, not from this call.
     */
    fun onClick3rdLogin(activity: Activity, item: ShareItem) {
        viewModelScope.launch(Dispatchers.Main) {
            loginApi.login(activity, item.id)

            val channelName = getChannelName(item)
            staticApi.trackEventWithParams(
                "LOGIN_PAGE_CLICK", mapOf(
                    "method" to channelName
                )
            )
        }
    }

    /**
     * Sends the current phone and code without checking isPhoneValid; callers must validate first.
     */
    fun onClickLogin(context: Context) {
        val loginReq = LoginReq(
            jump = "yes",
            phone = phoneState.value,
            smsCode = smsCodeState.value,
        )
        staticApi.trackEventWithParams(
            "LOGIN_PAGE_CLICK", mapOf(
                "method" to "phone"
            )
        )
        doLogin(context, loginReq, "phone")
    }

    /**
     * On success, marks the phone verified in memory, persists the user info, then opens main and
     * closes after 2000 ms; a failure only shows a snackbar.
     */
    fun onClickBindPhone(context: Context) {
        viewModelScope.launch {
            val rsp = userApi.bindPhone(
                BindPhoneReq(phone = phoneState.value, smsCode = smsCodeState.value)
            )

            if (rsp is HttpResult.Success) {
                //全局刷新 profile

                withContext(Dispatchers.Main) {
                    AppEnv.userInfo.verPhone = 1
                    AtaSetting.saveUserInfo(AppEnv.userInfo)

                    showLoginOptions.value = false
                    loadingFlow.value = false
                    ARouter.a(context, "ata://ata.fun/main")
                        .g("from", "login_bind_phone")
                        .a()
                    closeActivity(2000)
                }
            } else if (rsp is HttpResult.Failure) {
                EasyLog.log("bindphone error. $rsp", Log.ERROR)
                showSnackbar(rsp.message)
            }
        }
    }

    fun onClickChangeNickname(context: Context, nickname2: String) {

        // The name is trimmed, so "  abc " is saved as "abc".
        val nickname = nickname2.trim()
        val now = System.currentTimeMillis()
        viewModelScope.launch {
            // Starts the update as a separate IO coroutine, so the outer block continues without
            // waiting for the response.
            viewModelScope.launch(Dispatchers.IO) {
                val userInfoReq = UserInfoReq(username = nickname)
                val rsp = userApi.updateUser(userInfoReq)

                if (rsp is HttpResult.Success) {
                    AppEnv.userInfo.username = nickname

                    EasyLog.debug("updateUserInfo: $rsp")

                    ARouter.a(context, "ata://ata.fun/main")
                        .g("from", "login_nickname")
                        .a()
                    delay(2000)
                    closeActivity()

                } else if (rsp is HttpResult.Failure) {
                    nicknameInvalid.value = true
                    showSnackbar(rsp.message)

                    EasyLog.log("error: $rsp", Log.ERROR)
                }
            }

            // Runs before the update response arrives, so a later failure can still set
            // nicknameInvalid back to true.
            showLoginOptions.value = false
            nicknameInvalid.value = false

            val method = pendingThirdPartyEvent?.channelToString() ?: "phone"

            staticApi.trackEventWithParams(
                "SIGNUP_PROFILE",
                mapOf(
                    "is_login_from" to method
                )
            )
        }
    }

    fun openWebPage(url: String) {
        // Does nothing when there is no current Activity to route from.
        val activity = AppEnv.activityRef?.get() as? Activity
        if (activity != null) {
            val bundle = Bundle()
            bundle.putString("url", url)
            Router.l(
                activity,
                Uri.parse("ata://ata.fun/ataNativeH5"),
                bundle,
                null,
                RouteOptions()
            )
        }
    }

    /**
     * Shows the captcha only after delayMs has elapsed; calling it again schedules another show.
     */
    fun showYzmAfterDelay(delayMs: Long) {
        viewModelScope.launch {
            delay(delayMs)
            setShowYzm(true)
        }
    }

    companion object

    fun hideYzm() {
        showYzmFlow.value = false
    }

    /**
     * Hides the one-key page and sets showBack2OneKeyLogin so the UI can offer a way back, the
     * reverse of switchToOneKeyLogin.
     */
    fun switchToPhoneLogin() {
        oneKeyLoginFlow.value =
            oneKeyLoginFlow.value.copy(showPage = false, showBack2OneKeyLogin = true)
    }

    /**
     * The phone number prefetched by queryJiguang is read only for tracking; the login itself uses
     * the token from the callback.
     */
    fun onOneKeyLogin() {
        viewModelScope.launch(Dispatchers.IO) {
            // 一键登录的回调
            val loginCallback = { code: Int, msg: String?, srcChannel: String?, operatorReturn: JSONObject? ->
                // On success the message is the login token, which stays out of the log
                val loggedMsg = if (code == 6000) "<token>" else msg
                EasyLog.log(
                    "JVerificationInterface loginAuth [$code]message=$loggedMsg, operator=$srcChannel, operatorReturn=$operatorReturn",
                    Log.INFO
                )
                if (code == 6000) {
                    // Wraps the token as a JiGuang event so one-key login follows the same path as
                    // other third-party channels.
                    On3rdLoginSuccessEvent(
                        srcChannel = LoginChannel.JiGuang,
                        srcToken = msg
                    ).let {
                        handleThirdPartyLogin(it)
                    }
                    // The tracked number is "86" followed by the prefetched phoneNum, and on
                    // failure the callback code is sent as failed_reason.
                    staticApi.trackEventWithParams(
                        "ONE_LOGIN_PHONE_TOKEN", mapOf(
                            "result" to "success",
                            "cycode" to "86",
                            "phone_number" to "86" + oneKeyLoginState.value.phoneNum
                        )
                    )
                } else {
                    staticApi.trackEventWithParams(
                        "ONE_LOGIN_PHONE_TOKEN", mapOf(
                            "result" to "failed",
                            "cycode" to "86",
                            "phone_number" to "86" + oneKeyLoginState.value.phoneNum,
                            "failed_reason" to "" + code
                        )
                    )
                }
            }
            // 开始登录授权
            JVerificationInterface.loginAuth(AppEnv.context, 5000, loginCallback)
            // Tracked right after loginAuth is called, without waiting for its callback.
            staticApi.trackEventWithParams(
                "LOGIN_PAGE_CLICK", mapOf("method" to "one_login")
            )
        }
    }

    /**
     * A null or empty ticket counts as failure and only hides the captcha.
     */
    fun onWebYzmResult(context: Context, ticket: String?) {
        val success = !ticket.isNullOrEmpty()

        EasyLog.debug("LoginYzm ${success}")

        if (success) {
            viewModelScope.launch {
                setShowYzm(false)
                // The countdown starts before the ticket is verified, so a failed verification
                // still locks the resend button for 60 s.
                startCountDown()

                withContext(Dispatchers.IO) {
                    // The ticket is sent Base64-encoded without line breaks.
                    val encodedTicket = Base64.encodeToString(
                        ticket!!.toByteArray(),
                        Base64.NO_WRAP
                    )
                    val rsp = userApi.verifyCode(VerifyCodeReq(encodedTicket))

                    if (rsp is HttpResult.Success) {
                        EasyLog.debug("verify onWebYzmResult($ticket). $rsp")
                        // loadingState true, set by doLogin for an unverified account, selects the
                        // bind-phone code.
                        val tag = if (loadingState.value) {
                            SmsCodeTag.BINDPHONE
                        } else {
                            SmsCodeTag.REGIST
                        }

                        requestSmsCode(context, tag)
                    } else if (rsp is HttpResult.Failure) {
                        showSnackbar(rsp.message)
                        EasyLog.log("verify  failed. $rsp  onWebYzmResult($ticket)", Log.ERROR)
                    }

                    if (showLoginOptions.value) {
                        // paramsMaps returns a mutable map so the area code and phone number can
                        // be added to it.
                        val trackMap = rsp.paramsMaps()
                        trackMap["cycode"] = areaCodeFlow.value
                        trackMap["phone_number"] = phoneState.value
                        staticApi.trackEventWithParams(
                            "LOGIN_PHONE_TOKEN",
                            trackMap
                        )
                    }
                }
            }
        } else {
            viewModelScope.launch {
                setShowYzm(false)
            }
        }
    }

    /**
     * Initializes the SDK on IO and calls preLogin only when init reports 8000; it runs from init
     * and from onAgreePrivacy.
     */
    fun queryJiguang() {
        viewModelScope.launch(Dispatchers.IO) {
            val appContext = AppEnv.context
            JVerificationInterface.setDebugMode(AppEnv.debug)
            JVerificationInterface.init(appContext) { code, msg ->
                EasyLog.debug("JVerificationInterface init error ${code} ${msg}")
                EasyLog.debug("JVerificationInterface.isInitSuccess = ${JVerificationInterface.isInitSuccess()}")
                EasyLog.debug("JVerificationInterface.verifyEnable = ${JVerificationInterface.checkVerifyEnable(appContext)}")

                if (code == 8000) {
                    // 预获取响应的回调
                    val preLoginCallback = { code: Int, msg: String?, srcChannel: String?, phoneNum: String?, json: JSONObject? ->
                        EasyLog.log(
                            "JVerificationInterface preLogin [$code]message=$msg, operator=$srcChannel, phoneNum=$phoneNum, json=$json",
                            Log.INFO
                        )
                        if (code == 7000) {
                            // Both values are asserted non-null, so a null from the SDK with code
                            // 7000 throws NullPointerException inside the callback.
                            val phone = phoneNum!!
                            val data = OperatorData.fromOperator(srcChannel!!)

                            // Replaces the whole info with showPage true, which shows the one-key
                            // page as soon as prefetch succeeds.
                            oneKeyLoginFlow.value =
                                OneKeyLoginInfo(
                                    showPage = true,
                                    phoneNum = phone,
                                    operator = data
                                )

                            staticApi.trackEvent("LOGIN_ONEKEY_LOGIN")
                        }
                    }

                    JVerificationInterface.preLogin(appContext, 5000, preLoginCallback)
                }
            }
        }
    }
}

/** Tracking parameters of a request's outcome: "result", and on failure "failed_reason". */
fun HttpResult<*>.paramsMaps(): MutableMap<String, String> = when (this) {
    is HttpResult.Success -> mutableMapOf("result" to "success")
    is HttpResult.Failure -> mutableMapOf("result" to "failed", "failed_reason" to code.toString())
}
