/*
 * Runs the settings view models and pages against BackendSession's backend for a logged-in user,
 * whose uid is kept for server checks. Account deletion is checked three ways: on the server,
 * through the logout event on the app-scoped event bus, and through the close signal. Enter to
 * send is checked through AtaSetting across two view models. The push switch is checked through
 * the server's pushStatus, AppEnv.userInfo.enablePush and the notification permission that is
 * requested.
 */
package com.elberio.core_app.setting

import android.Manifest
import android.app.Activity
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import com.elberio.ata_android.push.SystemPushModule
import com.elberio.backend.BackendSession
import com.elberio.chat.statics.StaticModule
import com.elberio.common_data.event.LogoutEvent
import com.elberio.common_data.event.LogoutReason
import com.elberio.core_app.main.UpdateMgr
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.elberio.utils.env.UserIDReq
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import com.norvonor.httplib.core.HttpResult
import java.time.Duration
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** The settings pages (account, Enter to send, push) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class SettingsTest {
    private lateinit var app: Application
    private lateinit var retrofit: Retrofit
    private var uid = 0L

    @Before
    fun setUp() {
        retrofit = BackendSession.start()
        app = BackendSession.app
        uid = BackendSession.login("13800000031").uid
    }

    @After
    fun tearDown() = BackendSession.stop()

    /**
     * Reads pushStatus fresh from the server for the saved uid. The push test expects 1 or 0.
     */
    private fun pushStatus() = runBlocking {
        (ApiResp.provideUserApi(retrofit).getUserInfo(UserIDReq(uid)) as HttpResult.Success).data.pushStatus
    }

    @Test
    fun deletingTheAccountCancelsItOnTheServerLogsOutAndCloses() {
        var logout: LogoutEvent? = null
        val bus = ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
        // The watcher starts before the view model is built and gets 100 ms before deleteAccount,
        // so it is listening when the logout event is sent.
        val watch = GlobalScope.launch { bus.observeWithoutLifecycle<LogoutEvent>(LogoutEvent::class.java.name, false) { logout = it } }
        val users = ApiResp.provideUserApi(retrofit)
        val vm = SettingActivityViewModel(users, StaticModule().provideStatics(), UpdateMgr(ApiResp.provideCommonApi(retrofit), ApiResp.provideStreamApi(retrofit)))
        Thread.sleep(100)

        vm.deleteAccount()
        BackendSession.waitFor("the logout event") { logout != null }
        watch.cancel()
        assertEquals(LogoutReason.UserClicked, logout!!.reason)
        // The server forgot the user: the jwt names no one now.
        assertTrue(runBlocking { users.getUserInfo(UserIDReq(uid)) } is HttpResult.Failure)
        // The close signal is still false right after the logout. It becomes true only once the
        // main looper has run two seconds of delayed work.
        assertFalse(vm.getCloseSignalLiveData().value!!)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(vm.getCloseSignalLiveData().value!!)
    }

    @Test
    fun enterToSendIsSwitchedOnTheCommonSettingsPageAndKept() {
        // The test starts from whatever value is stored and ends by restoring it, so it neither
        // depends on nor changes the saved setting.
        val was = AtaSetting.isEnterToSendMsg()
        val page = Robolectric.buildActivity(SettingCommonActivity::class.java).setup().get()
        // The view model the page's switch shows and taps (Hilt's, scoped to the page).
        val shown = ViewModelProvider(page)[SettingCommonViewModel::class.java]
        assertEquals(was, shown.enabledFlow.value)
        shown.toggleEnabled(page)
        assertEquals(!was, AtaSetting.isEnterToSendMsg())
        // A page opened later shows the kept value; switching it there restores the first one.
        val again = SettingCommonViewModel()
        assertEquals(!was, again.enabledFlow.value)
        again.toggleEnabled(page)
        assertEquals(was, AtaSetting.isEnterToSendMsg())
    }

    @Test
    fun pushSwitchSetsTheServerFlagAndRegistersWithoutSystemPermission() {
        // The local flag starts true, and with notifications enabled this lets the first view
        // model show the switch on.
        AppEnv.userInfo.enablePush = true
        val pushApi = SystemPushModule.instance.createPush(ApiResp.provideAtaPushApi(retrofit))
        val users = ApiResp.provideUserApi(retrofit)
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()

        val on = SettingPushActivityViewModel(users, pushApi)
        BackendSession.waitFor("the switch on") { on.systemPushEnabled.get() && on.enabledPushState.value }
        // Turning the switch off changes the shown state at once. The server flag and enablePush
        // follow asynchronously.
        on.onClickPushSwitch(activity)
        assertFalse(on.enabledPushState.value)
        BackendSession.waitFor("the server flag off") { pushStatus() == 0 && !AppEnv.userInfo.enablePush }

        // Without the system permission the switch shows off; turning it on asks for the permission.
        val notifications = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // With notifications disabled, the next view model reads systemPushEnabled as false and
        // shows the switch off.
        shadowOf(notifications).setNotificationsEnabled(false)
        val off = SettingPushActivityViewModel(users, pushApi)
        BackendSession.waitFor("the permission read") { !off.systemPushEnabled.get() }
        assertFalse(off.enabledPushState.value)
        off.onClickPushSwitch(activity)
        assertTrue(off.enabledPushState.value)
        // Exactly one permission is requested, and it is POST_NOTIFICATIONS.
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).lastRequestedPermission?.requestedPermissions?.single())
        BackendSession.waitFor("the server flag on") { pushStatus() == 1 && AppEnv.userInfo.enablePush }
        shadowOf(notifications).setNotificationsEnabled(true)
    }
}
