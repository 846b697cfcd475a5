package com.elberio.chat.statics

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.bytedance.applog.AppLog
import com.elberio.backend.BackendStandIn
import com.elberio.core_app.login.LoginOberveStartUp
import com.elberio.core_app.main.UpdateMgr
import com.elberio.core_app.setting.SettingActivityViewModel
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
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Analytics: after consent the app's start-up starts the SDK for the user, and screens' events reach it through IStatics. */
@RunWith(RobolectricTestRunner::class)
class StaticsTest {
    private var agreed = false

    @After
    fun tearDown() {
        AtaSetting.isPrivacyAgreed = agreed
        AtaSetting.syncUserInfo()
        ImHelper.logout2()
        ApplicationScopeViewModelProvider.viewModelStore.clear()
        BackendStandIn.stop()
    }

    @Test
    fun eventsReachTheSdkForTheUserAndThoseBeforeTheProfileSyncIsSentAgainMarked() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppEnv.context = app
        EventBusInitializer.init(app, null)
        System.setProperty("ata.baseUrl", BackendStandIn.start())
        val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideMoshi(), NetworkModule.provideOkHttpClient(null))
        val users = ApiResp.provideUserApi(retrofit)
        val uid = runBlocking {
            users.sendRegisterSms(SmsCodeReq("86", "13800000032", "regist", 0))
            val r = (users.login(LoginReq(phone = "13800000032", smsCode = BackendStandIn.lastSmsCode("13800000032"))) as HttpResult.Success).data
            AtaSetting.updateUserInfo(r.uid, r.username, r.jwt, r.imUid, r.imToken, "", Gender.WOMAN.value, 0, r.ctime)
            r.uid
        }
        agreed = AtaSetting.isPrivacyAgreed
        AtaSetting.isPrivacyAgreed = true
        val statics = StaticModule().provideStatics()
        LoginOberveStartUp(ByteDanceStartUp(app), statics, emptyList()).create(app)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(statics.isEnabled())
        assertEquals(uid.toString(), AppLog.profile.getString("uid"))
        assertEquals("female", AppLog.profile.getString("gender"))

        val settings = SettingActivityViewModel(users, statics, UpdateMgr(ApiResp.provideCommonApi(retrofit), ApiResp.provideStreamApi(retrofit)))
        val before = AppLog.events.size
        settings.openUserTerms()
        Thread.sleep(1_500)
        settings.openPrivacyTerms()
        val sent = AppLog.events.drop(before).filter { it.name.endsWith("_TERMS") }
        assertEquals(listOf("USER_TERMS", "USER_TERMS", "PRIVACY_TERMS"), sent.map { it.name })
        assertTrue(sent.all { it.userUniqueId == uid.toString() })
        assertEquals(true, sent[1].params!!.getBoolean("cacheEventsBeforeLogin"))
    }
}
