/*
 * Runs LoginPhoneViewModel's SMS login against BackendSession's backend, using the share module's
 * login provider. One test goes through the captcha, SMS code and login steps. It checks that the
 * JWT and username reach both AppEnv and the default MMKV store, that a LoginSuccess event
 * arrives, and that a new user is sent to the nickname step. The other test sends a wrong code and
 * checks that the server's message reaches errorState.
 */
package com.elberio.core_app.login

import android.app.Application
import android.os.Looper
import com.elberio.ata_android.share.ShareModule
import com.elberio.backend.BackendSession
import com.elberio.backend.BackendStandIn
import com.elberio.chat.statics.StaticModule
import com.elberio.common_data.event.LoginSuccess
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import com.evnonix.eventbus.observe.observeEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LoginPhoneViewModelTest {
    private val phone = "13800138000"
    /**
     * Events are collected on the main thread, and the supervisor job keeps one failing collector
     * from cancelling the scope. tearDown cancels the scope, so observers do not outlive the test.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private lateinit var app: Application
    private lateinit var vm: LoginPhoneViewModel

    @Before
    fun setUp() {
        val retrofit = BackendSession.start()
        app = BackendSession.app
        val statics = StaticModule().provideStatics()
        vm = LoginPhoneViewModel(ApiResp.provideUserApi(retrofit), statics, ShareModule().provideLogin(statics))
    }

    @After
    fun tearDown() {
        scope.cancel()
        BackendSession.stop()
    }

    @Test
    fun smsLoginStoresTheUserAndPostsLoginSuccess() {
        val logins = mutableListOf<LoginSuccess>()
        observeEvent<LoginSuccess>(scope) { logins += it }
        // Runs pending main-thread work so the observer is set up before the login begins.
        shadowOf(Looper.getMainLooper()).idle()

        vm.setPhone(phone)
        // The captcha result triggers the SMS send. The test then waits for the code the backend
        // recorded for this phone.
        vm.onWebYzmResult(app, "captcha-ticket")
        BackendSession.waitFor("the SMS code") { BackendStandIn.lastSmsCode(phone) != null }
        vm.setSmsCode(BackendStandIn.lastSmsCode(phone)!!)
        vm.onClickLogin(app)
        BackendSession.waitFor("LoginSuccess") { logins.isNotEmpty() }

        val jwt = AppEnv.userInfo.jwt
        assertTrue(jwt.isNotEmpty())
        assertEquals(jwt, AtaSetting.getDefaultMmkv().decodeString("jwt"))
        // A new user's name is "user" plus the phone's last four digits; for 13800138000 that
        // gives "user8000".
        assertEquals("user" + phone.takeLast(4), AtaSetting.getDefaultMmkv().decodeString("username"))
        // A new user goes on to choose a nickname.
        BackendSession.waitFor("the nickname step") { vm.nicknameInvalid.value }
    }

    @Test
    fun aWrongCodeShowsTheServersMessage() {
        vm.setPhone(phone)
        vm.setSmsCode("000000")
        vm.onClickLogin(app)
        BackendSession.waitFor("the error") { vm.errorState.value.isNotEmpty() }

        // The server's text reaches errorState unchanged, and the login options stay visible, so
        // the user can try again.
        assertEquals("wrong sms code", vm.errorState.value)
        assertTrue(vm.showLoginOptions.value)
    }
}
