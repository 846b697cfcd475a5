/*
 * Checks ChatTabViewModel's list while no chat is open, against BackendSession's backend with IM
 * running. The order of setup matters: the backend starts, a user logs in, and only then does
 * ImStartUp log that user in to IM, so the view model built in the test receives that account's
 * messages. The test opens a session with Luna, waits for her greeting to become the list's single
 * row, then sends a message and waits for the reply to replace that row's last message.
 */
package com.elberio.core_app.main

import com.elberio.backend.BackendSession
import com.elberio.core_app.startUp.ImStartUp
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.CharactersReq
import com.elberio.core_data.data.ChatMsgType
import com.elberio.core_data.data.ChatReq
import com.elberio.core_data.data.ChatSessionReq
import com.norvonor.httplib.core.HttpResult
import com.norvonor.httplib.im.ChatType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat tab's list while no chat is open: IM messages update the row and its unread count. */
@RunWith(RobolectricTestRunner::class)
class ChatTabViewModelTest {
    @Before
    fun start() {
        BackendSession.start()
        BackendSession.login("13800000124")
        // The app logs the user in to IM as it starts.
        ImStartUp().create(BackendSession.app)
    }

    @After
    fun stop() = BackendSession.stop()

    @Test
    fun imMessagesWhileNoChatIsOpenUpdateTheRowAndItsUnreadCount() {
        val tab = chatTabViewModel(BackendSession.retrofit)
        val chat = ApiResp.provideChatApi(BackendSession.retrofit)
        val session = runBlocking {
            // Luna's cid is found by name in the feature list rather than fixed. The casts to
            // HttpResult.Success make a failed call end the test with a ClassCastException.
            val luna = (ApiResp.provideCharacterApi(BackendSession.retrofit).listCharacters(CharactersReq("feature", gender = null))
                as HttpResult.Success).data.items.first { it.chname == "Luna" }.cid
            (chat.getChatSession(ChatSessionReq(luna, null)) as HttpResult.Success).data
        }
        // A new session's greeting comes through IM.
        BackendSession.waitFor("the greeting's row") { tab.items.value.singleOrNull()?.lastMsg == "Hello, I am Luna." }
        assertEquals("Luna" to 1, tab.items.value.single().let { it.chatInfo.name to it.unReadCount })

        runBlocking { chat.sendChat(ChatReq(session.sessionid, "Hi there", "", ChatType.Text.value, 0, ChatMsgType.text.value)) }
        BackendSession.waitFor("the reply's row") { tab.items.value.single().lastMsg.startsWith("You said") }
        // With no chat open, each incoming message adds one to the row's unread count, so the
        // greeting's 1 becomes 2 after the reply.
        assertEquals(2, tab.items.value.single().unReadCount)
    }
}
