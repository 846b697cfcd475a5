package com.elberio.core_app.login

import android.app.Application
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import com.elberio.ata_android.child.ChildModeApiImpl
import com.elberio.backend.BackendSession
import com.elberio.chat.statics.ByteDanceStartUp
import com.elberio.chat.statics.StaticModule
import com.elberio.core_app.main.UpdateMgr
import com.elberio.core_app.setting.SettingActivityViewModel
import com.elberio.core_app.startUp.ServerCfgStartUp
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.env.Gender
import com.elberio.utils.env.hasCompleteLogin
import java.time.Duration
import me.reezy.cosmo.router.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** Logout: the settings page's logout and a 403 from onStart both end in LoginOberveStartUp's logout. */
@RunWith(RobolectricTestRunner::class)
class LoginOberveStartUpTest {
    private lateinit var app: Application
    private lateinit var retrofit: Retrofit
    private val statics = StaticModule().provideStatics()

    @Before
    fun setUp() {
        retrofit = BackendSession.start()
        app = BackendSession.app
        Router.i("com.elberio.route", arrayOf("core-app"))
        BackendSession.login("13800000033")
        // On a device lifecycle-process's merged provider starts ProcessLifecycleOwner, which LoginOberveStartUp's
        // observers wait on; Robolectric installs no providers, so the test starts it (once a JVM) as Android would.
        if (!AppInitializer.getInstance(app).isEagerlyInitialized(ProcessLifecycleInitializer::class.java)) {
            Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        }
        // As AtaApplication starts it once the privacy terms are agreed; an activity is in front.
        LoginOberveStartUp(ByteDanceStartUp(app), statics, emptyList(), true).create(app)
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        shadowOf(app).clearNextStartedActivities()
    }

    @After
    fun tearDown() = BackendSession.stop()

    /** The user is forgotten here and in the store, and the login page opens. */
    private fun assertLoggedOut() {
        BackendSession.waitFor("the logout") { AppEnv.userInfo.jwt.isEmpty() }
        AtaSetting.loadUserInfo()
        assertFalse(AppEnv.userInfo.hasCompleteLogin())
        assertEquals(LoginActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
    }

    @Test
    fun theSettingsPagesLogoutLogsOutAndClosesThePage() {
        val settings = SettingActivityViewModel(
            ApiResp.provideUserApi(retrofit), statics,
            UpdateMgr(ApiResp.provideCommonApi(retrofit), ApiResp.provideStreamApi(retrofit)),
        )
        settings.logout()
        assertLoggedOut()
        // The page closes two seconds after the logout (the main looper's clock).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertEquals(true, settings.getCloseSignalLiveData().value)
    }

    @Test
    fun anExpiredLoginAnswered403OnStartLogsOut() {
        AtaSetting.updateUserInfo(AppEnv.userInfo.uid, AppEnv.userInfo.username, "expired", AppEnv.userInfo.imUid,
            AppEnv.userInfo.imToken, "", Gender.UNKNOWN.value, 0, AppEnv.userInfo.createTime)
        val users = ApiResp.provideUserApi(retrofit)
        ServerCfgStartUp(ApiResp.provideCommonApi(retrofit), users, ChildModeApiImpl(users)).create(app)
        assertLoggedOut()
    }
}
