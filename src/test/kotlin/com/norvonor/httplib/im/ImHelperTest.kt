package com.norvonor.httplib.im

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elberio.backend.BackendStandIn
import com.elberio.core_app.startUp.EventBusStartUp
import com.elberio.core_app.startUp.ImStartUp
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.CharactersReq
import com.elberio.core_data.data.ChatMsgType
import com.elberio.core_data.data.ChatReq
import com.elberio.core_data.data.ChatSessionReq
import com.elberio.core_data.data.LoginReq
import com.elberio.core_data.data.SmsCodeReq
import com.elberio.core_data.di.NetworkModule
import com.elberio.utils.AppEnv
import com.elberio.utils.env.resetUserInfo
import com.evnonix.eventbus.observe.observeEvent
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import com.norvonor.httplib.core.HttpResult
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The server's chat messages reach the app's ImMsgData observers through IM, as ImStartUp logs the user in. */
@RunWith(RobolectricTestRunner::class)
class ImHelperTest {
    private val phone = "13800000005"
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    @Before
    fun setUp() {
        val app = ApplicationProvider.getApplicationContext<Application>()
        AppEnv.context = app
        EventBusStartUp(app).create(app)
        System.setProperty("ata.baseUrl", BackendStandIn.start())
    }

    @After
    fun tearDown() {
        ImHelper.logout2()
        scope.cancel()
        ApplicationScopeViewModelProvider.viewModelStore.clear()
        AppEnv.userInfo.resetUserInfo()
        BackendStandIn.stop()
    }

    private fun waitFor(what: String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun characterReplyReachesTheChatObservers() {
        val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideMoshi(), NetworkModule.provideOkHttpClient(null))
        val users = ApiResp.provideUserApi(retrofit)
        val got = mutableListOf<ImMsgData>()
        observeEvent<ImMsgData>(scope) { got += it }
        val login = runBlocking {
            users.sendRegisterSms(SmsCodeReq("86", phone, "regist", 0))
            (users.login(LoginReq(phone = phone, smsCode = BackendStandIn.lastSmsCode(phone))) as HttpResult.Success).data
        }
        AppEnv.userInfo.apply { uid = login.uid; jwt = login.jwt; imUid = login.imUid; imToken = login.imToken }
        ImStartUp().create(AppEnv.context)
        shadowOf(Looper.getMainLooper()).idle()

        val chat = ApiResp.provideChatApi(retrofit)
        val session = runBlocking {
            val cid = (ApiResp.provideCharacterApi(retrofit).listCharacters(CharactersReq("new", gender = null)) as HttpResult.Success).data.items.first().cid
            (chat.getChatSession(ChatSessionReq(cid, null)) as HttpResult.Success).data
        }
        waitFor("the greeting") { got.isNotEmpty() }
        runBlocking { chat.sendChat(ChatReq(session.sessionid, "Hi there", "", ChatType.Text.value, 0, ChatMsgType.text.value)) }
        waitFor("the reply") { got.size >= 3 }

        assertEquals(listOf(ImMsgSentter.AI, ImMsgSentter.User, ImMsgSentter.AI).map { it.value }, got.map { it.sentter })
        assertEquals(setOf(session.sessionid), got.map { it.sessionid }.toSet())
        assertEquals("Hi there", got[1].content)
        assertEquals(session.imCid to login.imUid, got[2].sender to got[1].sender)
    }
}
