package com.elberio.chat.statics

import android.os.Looper
import com.bytedance.applog.AppLog
import com.elberio.backend.BackendSession
import com.elberio.core_app.login.LoginOberveStartUp
import com.elberio.core_app.main.UpdateMgr
import com.elberio.core_app.setting.SettingActivityViewModel
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.env.Gender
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
    /**
     * Consent as found before the test changes it, put back in tearDown; stays false if the test
     * fails before reading it.
     */
    private var agreed = false

    @After
    fun tearDown() {
        AtaSetting.isPrivacyAgreed = agreed
        BackendSession.stop()
    }

    @Test
    fun eventsReachTheSdkForTheUserAndThoseBeforeTheProfileSyncIsSentAgainMarked() {
        val retrofit = BackendSession.start()
        val app = BackendSession.app
        val users = ApiResp.provideUserApi(retrofit)
        val uid = BackendSession.login("13800000032").uid
        // Set before start-up runs, so the profile sent to the SDK carries "female".
        AppEnv.userInfo.gender = Gender.WOMAN.value
        agreed = AtaSetting.isPrivacyAgreed
        AtaSetting.isPrivacyAgreed = true
        val statics = StaticModule().provideStatics()
        LoginOberveStartUp(ByteDanceStartUp(app), statics, emptyList()).create(app)
        // Work posted to the main looper by start-up runs only when the looper is idled; without
        // this, the enabled and profile checks would run too early.
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(statics.isEnabled())
        assertEquals(uid.toString(), AppLog.profile.getString("uid"))
        assertEquals("female", AppLog.profile.getString("gender"))

        val settings = SettingActivityViewModel(users, statics, UpdateMgr(ApiResp.provideCommonApi(retrofit), ApiResp.provideStreamApi(retrofit)))
        val before = AppLog.events.size
        settings.openUserTerms()
        // The pause falls between the two opens, so the expected list has both USER_TERMS entries
        // before PRIVACY_TERMS.
        Thread.sleep(1_500)
        settings.openPrivacyTerms()
        // Counts only events recorded after before, and only names ending in _TERMS, so events
        // from start-up and login are left out.
        val sent = AppLog.events.drop(before).filter { it.name.endsWith("_TERMS") }
        assertEquals(listOf("USER_TERMS", "USER_TERMS", "PRIVACY_TERMS"), sent.map { it.name })
        assertTrue(sent.all { it.userUniqueId == uid.toString() })
        // Of the two USER_TERMS entries, the second is the resent one, marked with
        // cacheEventsBeforeLogin set to true.
        assertEquals(true, sent[1].params!!.getBoolean("cacheEventsBeforeLogin"))
    }
}
