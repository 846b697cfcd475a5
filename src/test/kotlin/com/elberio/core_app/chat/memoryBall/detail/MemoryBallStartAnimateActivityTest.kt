/*
 * Drives a memory ball's opener from start to finish against the backend started in the companion
 * object. The test logs in, creates a character, sends two chat messages and makes a ball from
 * them. It then enters that ball from MemoryBallFeedViewModel's feed and builds
 * MemoryBallStartAnimateActivity with Robolectric from the intent the feed started. The empty
 * compose rule has no content of its own, so it finds the opener's text on that activity. Each
 * expected line is waited for and tapped in order. After the last tap, the next started intent
 * must be the chat carrying the ball's ids, and the opener must be finishing.
 */
package com.elberio.core_app.chat.memoryBall.detail

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.elberio.backend.BackendSession
import com.elberio.backend.BackendStandIn
import com.elberio.chat.statics.StaticModule
import com.elberio.core_app.chat.memoryBall.MemoryBallFeedViewModel
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.ChatReq
import com.elberio.core_data.data.ChatSessionReq
import com.elberio.core_data.data.MemoryBallCreateReq
import com.elberio.core_data.data.QuickCreateReq
import com.elberio.core_data.data.TempCacheDatas
import com.elberio.core_data.di.NetworkModule
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.env.Gender
import com.norvonor.httplib.core.HttpResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/** A memory ball entered for the first time plays its opener line by line, then opens the ball's chat. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class MemoryBallStartAnimateActivityTest {
    /**
     * These hooks run once for the whole class, so the backend stays up across every test until
     * stopBackend.
     */
    companion object {
        // AtaApp builds its services while it is created, before any @Before runs.
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // Whatever start() returns becomes the ata.baseUrl property that the application reads
            // when its services are built.
            System.setProperty("ata.baseUrl", BackendStandIn.start())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            // The backend stops only after the last test of the class, so no test may rely on
            // state it left empty.
            BackendStandIn.stop()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Built from NetworkModule's own providers, so the test's direct API calls share the app's
     * Moshi and OkHttp setup.
     */
    private val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideMoshi(), NetworkModule.provideOkHttpClient(null))

    @After
    fun forget() {
        // Logged out as LoginOberveStartUp.logout does: AtaSetting keeps its store from test to test.
        AtaSetting.syncUserInfo()
        // Clears the cached ball, so a later test does not start with this test's ball in
        // TempCacheDatas.
        TempCacheDatas.ballInfo = null
    }

    /**
     * Any result other than Success fails the test with a ClassCastException instead of an
     * assertion message.
     */
    private fun <T> ok(r: HttpResult<T>): T = (r as HttpResult.Success).data

    private fun started(): Intent {
        var next: Intent? = null
        // Polls for up to 30 s. nextStartedActivity also removes the intent it returns, so each
        // call of started() yields a newer start.
        compose.waitUntil(30_000) { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun theOpenerShowsTheBallsLinesInTurnThenOpensItsChat() {
        // A user's chat of two questions, of which the ball keeps the first question to the second.
        BackendSession.login("13800000003")
        // Only the character's cid and the ball's id leave this blocking setup; both are checked
        // later against the opener and the chat intent.
        val (cid, ballId) = runBlocking {
            val cid = ok(ApiResp.provideCharacterApi(retrofit).quickCreate(QuickCreateReq("", "Mira", Gender.WOMAN.value, "Hello.", "A sailor"))).cid
            val chats = ApiResp.provideChatApi(retrofit)
            val session = ok(chats.getChatSession(ChatSessionReq(cid = cid, imCid = null))).sessionid
            val first = ok(chats.sendChat(ChatReq(session, "Where do you sail?", "", 1, 0, "text"))).mid
            val second = ok(chats.sendChat(ChatReq(session, "Take me along", "", 1, 0, "text"))).mid
            cid to ok(ApiResp.provideMemoryBallApi(retrofit).createMemoryBall(MemoryBallCreateReq(second, null, session, first, null, "Sailing"))).id
        }
        // The lines are matched by exact text, curly quotes included, so any change in the
        // opener's wording breaks the loop below.
        val lines = listOf("Where do you sail?", "You said \u201cWhere do you sail?\u201d. Mira wants to hear more.", "Take me along")

        // Entered from the character's memory ball list.
        val feed = MemoryBallFeedViewModel(ApiResp.provideMemoryBallApi(retrofit), StaticModule().provideStatics())
        feed.openFeed(cid, "Mira", "", 5L, true, "")
        BackendSession.waitFor("the feed") { feed.feedFlow.value.isNotEmpty() }
        // single() fails unless the feed holds exactly one ball, which is the one made above.
        feed.enter2(app, feed.feedFlow.value.single())
        val intent = started()
        assertEquals(MemoryBallStartAnimateActivity::class.java.name, intent.component?.className)
        // setup() runs create, start and resume, so the opener's content exists before the rule
        // looks for text.
        val opener = Robolectric.buildActivity(MemoryBallStartAnimateActivity::class.java, intent).setup().get()
        assertEquals(ballId, opener.viewModel.memoryBallInfo?.id)

        // Each line types itself out; a tap goes on to the next one.
        for (line in lines) {
            // A full-text match appears only once the line has finished typing, and onAllNodes
            // lets the wait run without failing while no node matches yet.
            compose.waitUntil(30_000) { compose.onAllNodesWithText(line).fetchSemanticsNodes().isNotEmpty() }
            compose.onNodeWithText(line).performClick()
        }

        // After the last line the ball's chat opens and the opener closes.
        val chat = started()
        assertEquals("com.elberio.core_app.chat.ChatActivity", chat.component?.className)
        assertEquals(cid, chat.getLongExtra("cid", 0L))
        // The chat's imCid joins both ids; for example, cid 12 and ball 345 give "c12+m345".
        assertEquals("c$cid+m$ballId", chat.getStringExtra("imCid"))
        // The main looper is advanced 100 ms before isFinishing is read, so the check does not
        // require the close to happen in the same step as the chat start.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue(opener.isFinishing)
    }
}
