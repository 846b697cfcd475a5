/*
 * Runs ChildModeViewModel against BackendSession's backend. setUp registers a phone by SMS and
 * logs it in, so the youth endpoint accepts calls, and then builds the view model over
 * ChildModeApiImpl. The test reads state in three ways: the API's own isChildMode and
 * queryChildMode, the close-signal LiveData, and the snackbar message. Setting a password and then
 * confirming it with a different one must be refused. After a matching confirmation, a fresh view
 * model needs the same password to turn child mode off.
 */
package com.elberio.core_app.child

import android.app.Application
import com.elberio.ata_android.child.ChildModeApiImpl
import com.elberio.atares.R
import com.elberio.backend.BackendSession
import com.elberio.backend.BackendStandIn
import com.elberio.chat.statics.StaticModule
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.LoginReq
import com.elberio.core_data.data.SmsCodeReq
import com.elberio.core_data.data.SmsCodeTag
import com.elberio.utils.AppEnv
import com.norvonor.httplib.core.HttpResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ChildModeViewModelTest {
    private lateinit var app: Application
    private lateinit var api: ChildModeApiImpl
    private lateinit var vm: ChildModeViewModel

    @Before
    fun setUp() {
        val retrofit = BackendSession.start()
        app = BackendSession.app
        val userApi = ApiResp.provideUserApi(retrofit)
        // /api/youth/set needs a signed-in user.
        val phone = "13900139000"
        runBlocking {
            userApi.sendRegisterSms(SmsCodeReq("86", phone, SmsCodeTag.REGIST.code, 0))
            // The code is read back for this phone from what the backend recorded, so it exists
            // only after sendRegisterSms above.
            val login = userApi.login(LoginReq(phone = phone, smsCode = BackendStandIn.lastSmsCode(phone)))
            // Only the JWT is kept in AppEnv. The cast fails setUp if the login did not succeed.
            AppEnv.userInfo.jwt = (login as HttpResult.Success).data.jwt
        }
        api = ChildModeApiImpl(userApi)
        vm = ChildModeViewModel(api, StaticModule().provideStatics()).apply { acquireSnackbarHost() }
    }

    @After
    fun tearDown() = BackendSession.stop()

    /**
     * Asks the server directly and blocks, so the check does not depend on the view model's own
     * state.
     */
    private fun childMode() = runBlocking { api.isChildMode() }

    private fun closed() = vm.getCloseSignalLiveData().value == true

    /** The message the view model's snackbar shows, once it shows one (its host is acquired up front). */
    private fun ChildModeViewModel.shown(): String? = acquireSnackbarHost().currentSnackbarData?.visuals?.message

    @Test
    fun aPasswordIsSetAndConfirmedThenRequiredToExit() {
        // A mistyped confirmation is refused and leaves child mode off.
        vm.setPassword("1234")
        // "4321" does not match the "1234" set above, so the confirmation is refused.
        vm.confirmPassword(app, "4321")
        BackendSession.waitFor("the refusal") { vm.shown() != null }
        assertEquals(app.getString(R.string.x5), vm.shown())
        assertFalse(childMode())

        vm.confirmPassword(app, "1234")
        BackendSession.waitFor("child mode on") { childMode() && closed() }
        // queryChildMode returns the saved password, which pins that the matching value was stored
        // and the mistyped one was not.
        assertEquals("1234", runBlocking { api.queryChildMode() })

        // A wrong password is refused; the right one turns child mode off.
        val off = ChildModeViewModel(api, StaticModule().provideStatics()).apply { acquireSnackbarHost() }
        // This is a fresh view model, so the first one's close signal and snackbar message cannot
        // satisfy the checks below.
        off.closeChildMode(app, "0000")
        BackendSession.waitFor("the refusal") { off.shown() != null }
        assertEquals(app.getString(R.string.w5), off.shown())
        assertTrue(childMode())
        // A refused password must leave the close signal unset as well as leaving child mode on.
        assertFalse(off.getCloseSignalLiveData().value == true)

        off.closeChildMode(app, "1234")
        BackendSession.waitFor("child mode off") { !childMode() && off.getCloseSignalLiveData().value == true }
    }
}
