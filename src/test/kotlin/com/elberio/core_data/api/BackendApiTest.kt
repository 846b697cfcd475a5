/*
 * Calls the app's UserApi and CharacterApi, taken from ApiResp over the Retrofit that
 * BackendSession.start returns, and checks the HttpResult each call gives. The session is started
 * in @Before and stopped in @After. Signing in requests a register SMS, reads the code back with
 * BackendStandIn.lastSmsCode and logs in with it. Calls act as that user only once
 * AppEnv.userInfo.jwt holds the login's jwt.
 */
package com.elberio.core_data.api

import com.elberio.backend.BackendSession
import com.elberio.backend.BackendStandIn
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.CharactersReq
import com.elberio.core_data.data.CharactersSearchReq
import com.elberio.core_data.data.LoginReq
import com.elberio.core_data.data.LoginResult
import com.elberio.core_data.data.QuickCreateReq
import com.elberio.core_data.data.SmsCodeReq
import com.elberio.core_data.di.NetworkModule
import com.elberio.utils.AppEnv
import com.elberio.utils.env.Gender
import com.elberio.utils.env.UserIDReq
import com.norvonor.httplib.core.HttpResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit

/** The app's Retrofit services, as NetworkModule builds them, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendApiTest {
    private val phone = "13800000000"
    /**
     * Assigned in start() before every test, since it comes from the started session.
     */
    private lateinit var retrofit: Retrofit

    @Before
    fun start() {
        retrofit = BackendSession.start()
    }

    @After
    fun stop() = BackendSession.stop()

    /**
     * Shared sign-in. The SMS is requested first so lastSmsCode has a code for phone, and the jwt
     * is stored in AppEnv.userInfo so later calls in the test act as this user. A failed login
     * throws ClassCastException at the cast.
     */
    private suspend fun logIn(users: UserApi): LoginResult {
        users.sendRegisterSms(SmsCodeReq("86", phone, "regist", 0))
        val login = users.login(LoginReq(phone = phone, smsCode = BackendStandIn.lastSmsCode(phone)))
        return (login as HttpResult.Success).data.also { AppEnv.userInfo.jwt = it.jwt }
    }

    @Test
    fun smsCodeLogsInAndTheJwtNamesTheUser() = runBlocking {
        val users = ApiResp.provideUserApi(retrofit)
        users.sendRegisterSms(SmsCodeReq("86", phone, "regist", 0))
        val wrong = users.login(LoginReq(phone = phone, smsCode = "000000"))
        // The Failure carries the server's message for a code that doesn't match.
        assertEquals("wrong sms code", (wrong as HttpResult.Failure).message)

        val login = (users.login(LoginReq(phone = phone, smsCode = BackendStandIn.lastSmsCode(phone))) as HttpResult.Success).data
        // The login succeeded, yet without the jwt set the same lookup answers 403. This shows
        // that the user is named by the jwt, not by the uid in the request.
        assertEquals(403, (users.getUserInfo(UserIDReq(login.uid)) as HttpResult.Failure).code)

        AppEnv.userInfo.jwt = login.jwt
        val me = (users.getUserInfo(UserIDReq(login.uid)) as HttpResult.Success).data
        // Comparing pairs checks uid and username in one assertion and shows both in a failure.
        assertEquals(login.uid to login.username, me.uid to me.username)
    }

    @Test
    fun createdCharacterIsListedFoundAndShown() = runBlocking {
        logIn(ApiResp.provideUserApi(retrofit))
        val characters = ApiResp.provideCharacterApi(retrofit)
        val created = characters.quickCreate(QuickCreateReq("", "Orbit Cat", Gender.WOMAN.value, "Meow.", "A cat who sails between planets"))
        val cid = (created as HttpResult.Success).data.cid

        val listed = (characters.listCharacters(CharactersReq("new", gender = null)) as HttpResult.Success).data.items
        // "planets" appears only in the description, not in the name "Orbit Cat", so the search
        // must match on that text.
        val found = (characters.searchCharacters(CharactersSearchReq("planets", 0)) as HttpResult.Success).data.chars
        val info = (characters.getCharacterInfo(CharacterInfoReq(cid)) as HttpResult.Success).data
        assertTrue(listed.any { it.cid == cid } && found.any { it.cid == cid })
        // The name and the one-line description must come back exactly as they were passed to
        // quickCreate.
        assertEquals("Orbit Cat" to "A cat who sails between planets", info.chname to info.oneInfo)
    }
}
