package com.elberio.ata_android.push

import android.app.Activity
import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elberio.backend.BackendStandIn
import com.elberio.core_app.startUp.SystemPushStartUp
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.LoginReq
import com.elberio.core_data.data.SmsCodeReq
import com.elberio.core_data.di.NetworkModule
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.env.Gender
import com.evnonix.eventbus.EventBusInitializer
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import com.norvonor.httplib.core.HttpResult
import com.norvonor.httplib.im.ImHelper
import com.xiaomi.mipush.sdk.MiPushCommandMessage
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * System push registration: the app asks Xiaomi push to register; no push service answers here, so
 * the test gives the receiver the answer the service would send, and the app hands the regId to its server.
 */
@RunWith(RobolectricTestRunner::class)
class SystemPushTest {
    @After
    fun tearDown() {
        AtaSetting.syncUserInfo()
        ImHelper.logout2()
        ApplicationScopeViewModelProvider.viewModelStore.clear()
        BackendStandIn.stop()
    }

    @Test
    fun aRegIdFromTheRegisterResultIsSentToTheServer() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppEnv.context = app
        EventBusInitializer.init(app, null)
        System.setProperty("ata.baseUrl", BackendStandIn.start())
        val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideMoshi(), NetworkModule.provideOkHttpClient(null))
        val uid = runBlocking {
            val users = ApiResp.provideUserApi(retrofit)
            users.sendRegisterSms(SmsCodeReq("86", "13800000033", "regist", 0))
            val r = (users.login(LoginReq(phone = "13800000033", smsCode = BackendStandIn.lastSmsCode("13800000033"))) as HttpResult.Success).data
            AtaSetting.updateUserInfo(r.uid, r.username, r.jwt, r.imUid, r.imToken, "", Gender.UNKNOWN.value, 0, r.ctime)
            r.uid
        }
        // As Hilt provides them and the app's start-up joins them.
        val ataPushApi = ApiResp.provideAtaPushApi(retrofit)
        val push = SystemPushModule.instance.providerApi(ataPushApi)
        SystemPushStartUp(app, push, ataPushApi).create(app)
        push.register(Robolectric.buildActivity(Activity::class.java).setup().get())
        Thread.sleep(200)

        MiPushMessageReceiver().onReceiveRegisterResult(app, MiPushCommandMessage().apply {
            command = "register"
            commandArguments = listOf("mi-reg-1")
            resultCode = 0L
        })
        val end = System.currentTimeMillis() + 30_000
        while (BackendStandIn.state.users[uid]?.get("_push") == null) {
            check(System.currentTimeMillis() < end) { "timed out waiting for the token" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals(mapOf("platform" to "xiaomi", "token" to "mi-reg-1"), BackendStandIn.state.users[uid]!!["_push"])
    }
}
