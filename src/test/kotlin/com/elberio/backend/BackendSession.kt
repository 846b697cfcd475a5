package com.elberio.backend

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.LoginReq
import com.elberio.core_data.data.LoginResult
import com.elberio.core_data.data.SmsCodeReq
import com.elberio.core_data.di.NetworkModule
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.env.Gender
import com.evnonix.eventbus.EventBusInitializer
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import com.norvonor.httplib.core.HttpResult
import com.norvonor.httplib.im.ImHelper
import kotlinx.coroutines.runBlocking
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** Test support: the backend stand-in, a user logged in on it as the app stores a login, and the main looper. */
object BackendSession {
    lateinit var app: Application
    private var started: Retrofit? = null

    /** The app's Retrofit on the stand-in: start()'s, or, where a class starts the stand-in itself, one on ata.baseUrl. */
    val retrofit: Retrofit get() = started ?: appRetrofit()

    private fun appRetrofit() = NetworkModule.provideRetrofit(NetworkModule.provideMoshi(), NetworkModule.provideOkHttpClient(null))

    /** Sets the app context and event bus, starts the backend stand-in with fresh state and points the app at it. */
    fun start(): Retrofit {
        app = ApplicationProvider.getApplicationContext()
        AppEnv.context = app
        EventBusInitializer.init(app, null)
        System.setProperty("ata.baseUrl", BackendStandIn.start())
        return appRetrofit().also { started = it }
    }

    /** Registers [phone] with the SMS code the stand-in sent and stores the login as LoginPhoneViewModel does. */
    fun login(phone: String): LoginResult = runBlocking {
        val users = ApiResp.provideUserApi(retrofit)
        users.sendRegisterSms(SmsCodeReq("86", phone, "regist", 0))
        val r = (users.login(LoginReq(phone = phone, smsCode = BackendStandIn.lastSmsCode(phone))) as HttpResult.Success).data
        AtaSetting.updateUserInfo(r.uid, r.username, r.jwt, r.imUid, r.imToken, "", Gender.UNKNOWN.value, 0, r.ctime)
        r
    }

    /** Logs out as the app does (AtaSetting keeps its store from test to test), clears app-scope view models, stops the stand-in. */
    fun stop() {
        AtaSetting.syncUserInfo()
        ImHelper.logout2()
        ApplicationScopeViewModelProvider.viewModelStore.clear()
        BackendStandIn.stop()
        started = null
    }

    /** Runs the main looper until [done] holds; requests run on IO threads. */
    fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }
}
