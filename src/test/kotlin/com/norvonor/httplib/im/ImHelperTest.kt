/*
 * Follows a chat round trip. The test sets up the event bus, subscribes to ImMsgData and logs a
 * user in through BackendSession, then runs ImStartUp. It opens a chat session with the first
 * "new" character and sends a text. Messages are collected in arrival order. The test waits first
 * for the greeting and then for at least three messages, and checks that they come AI, user, AI,
 * all in one session, with the user's text and the expected sender ids.
 */
package com.norvonor.httplib.im

import android.os.Looper
import com.elberio.backend.BackendSession
import com.elberio.core_app.startUp.EventBusStartUp
import com.elberio.core_app.startUp.ImStartUp
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.CharactersReq
import com.elberio.core_data.data.ChatMsgType
import com.elberio.core_data.data.ChatReq
import com.elberio.core_data.data.ChatSessionReq
import com.elberio.utils.AppEnv
import com.evnonix.eventbus.observe.observeEvent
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
        BackendSession.start()
        // The bus must be initialised before observeEvent is used in the test.
        EventBusStartUp(BackendSession.app).create(BackendSession.app)
    }

    @After
    fun tearDown() {
        scope.cancel()
        BackendSession.stop()
    }

    @Test
    fun characterReplyReachesTheChatObservers() {
        val retrofit = BackendSession.retrofit
        val got = mutableListOf<ImMsgData>()
        // The subscription is made before the login and ImStartUp so the greeting that follows
        // opening the session is not missed.
        observeEvent<ImMsgData>(scope) { got += it }
        val login = BackendSession.login(phone)
        ImStartUp().create(AppEnv.context)
        // Idling runs whatever ImStartUp queued on the main looper before the chat calls start.
        shadowOf(Looper.getMainLooper()).idle()

        val chat = ApiResp.provideChatApi(retrofit)
        val session = runBlocking {
            val cid = (ApiResp.provideCharacterApi(retrofit).listCharacters(CharactersReq("new", gender = null)) as HttpResult.Success).data.items.first().cid
            (chat.getChatSession(ChatSessionReq(cid, null)) as HttpResult.Success).data
        }
        // Waiting for the greeting first fixes it as got[0], so the user's message and the reply
        // land at indexes 1 and 2.
        BackendSession.waitFor("the greeting") { got.isNotEmpty() }
        runBlocking { chat.sendChat(ChatReq(session.sessionid, "Hi there", "", ChatType.Text.value, 0, ChatMsgType.text.value)) }
        BackendSession.waitFor("the reply") { got.size >= 3 }

        assertEquals(listOf(ImMsgSentter.AI, ImMsgSentter.User, ImMsgSentter.AI).map { it.value }, got.map { it.sentter })
        assertEquals(setOf(session.sessionid), got.map { it.sessionid }.toSet())
        assertEquals("Hi there", got[1].content)
        // The reply's sender must be the character's IM id from the session, and the user's
        // message must carry the login's IM uid.
        assertEquals(session.imCid to login.imUid, got[2].sender to got[1].sender)
    }
}
