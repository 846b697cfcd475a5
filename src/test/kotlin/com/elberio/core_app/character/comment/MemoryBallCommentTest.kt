package com.elberio.core_app.character.comment

import android.app.Application
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import com.elberio.backend.BackendSession
import com.elberio.backend.BackendStandIn
import com.elberio.chat.statics.StaticModule
import com.elberio.core_app.chat.memoryBall.detail.MemoryBallDetailViewModel
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.ChatReq
import com.elberio.core_data.data.ChatSessionReq
import com.elberio.core_data.data.CharSetStatusValue
import com.elberio.core_data.data.CommentAddReq
import com.elberio.core_data.data.CommmentsReq
import com.elberio.core_data.data.MemoryBallCreateReq
import com.elberio.core_data.data.QuickCreateReq
import com.elberio.core_data.di.NetworkModule
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.env.Gender
import com.norvonor.httplib.core.HttpResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Comments on a memory ball: opened from the ball's page, kept apart from its character's comments, replied to and pinned; a long thread opened at a reply pages on. */
@RunWith(RobolectricTestRunner::class)
class MemoryBallCommentTest {
    companion object {
        // AtaApp builds its services while it is created, before any @Before runs.
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            System.setProperty("ata.baseUrl", BackendStandIn.start())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            BackendStandIn.stop()
        }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * Built from ata.baseUrl, which startBackend set before any test instance is made.
     */
    private val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideMoshi(), NetworkModule.provideOkHttpClient(null))
    private val statics = StaticModule().provideStatics()

    @After
    fun logOut() {
        // Logged out as LoginOberveStartUp.logout does: AtaSetting keeps its store from test to test.
        AtaSetting.syncUserInfo()
    }

    /**
     * Unwraps a successful result; any other result throws a ClassCastException at the call,
     * failing the test there.
     */
    private fun <T> ok(r: HttpResult<T>): T = (r as HttpResult.Success).data

    /**
     * Polls the shadow application's queue of started activities; each read removes one intent,
     * and the loop keeps the first one found.
     */
    private fun started(): Intent {
        var next: Intent? = null
        BackendSession.waitFor("the next screen") { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    /** The comment screen as the ball's page opens it. */
    private fun openComments(cid: Long, ballId: Long): CommentViewModel {
        val detail = MemoryBallDetailViewModel(ApiResp.provideMemoryBallApi(retrofit), ApiResp.provideCharacterApi(retrofit), statics)
        // bind takes the ball id before the character id, the reverse of openComments' parameter
        // order.
        detail.bind(ballId, cid, "Mira", "", "", null, true)
        detail.openComments(app)
        // The screen is built from the started intent, so it gets the ids exactly as the detail
        // page passes them.
        val screen = Robolectric.buildActivity(CharacterCommentActivity::class.java, started()).setup().get()
        // The first page has loaded once loadingNext turns false.
        return screen.viewModel.apply { BackendSession.waitFor("the comments") { !pageDataFlow.value.loadingNext } }
    }

    @Test
    fun aBallsCommentIsRepliedToAndPinnedByItsCreator() {
        BackendSession.login("13800000005")
        val (cid, ballId) = runBlocking {
            val cid = ok(ApiResp.provideCharacterApi(retrofit).quickCreate(QuickCreateReq("", "Mira", Gender.WOMAN.value, "Hello.", "A sailor"))).cid
            val chats = ApiResp.provideChatApi(retrofit)
            val session = ok(chats.getChatSession(ChatSessionReq(cid = cid, imCid = null))).sessionid
            val mid = ok(chats.sendChat(ChatReq(session, "Where do you sail?", "", 1, 0, "text"))).mid
            // The ball is created from the single message sent above, so the character has a ball
            // to comment on.
            cid to ok(ApiResp.provideMemoryBallApi(retrofit).createMemoryBall(MemoryBallCreateReq(mid, null, session, mid, null, "Sailing"))).id
        }

        val comments = openComments(cid, ballId)
        comments.sendComment(app, "What a voyage", null)
        BackendSession.waitFor("the comment") { comments.pageDataFlow.value.items.isNotEmpty() }
        val first = comments.pageDataFlow.value.items.single()
        // Passing first as the target makes this a reply, which raises first's reply count instead
        // of adding a top-level item.
        comments.sendComment(app, "Indeed", first)
        BackendSession.waitFor("the reply") { comments.pageDataFlow.value.items.single().reply == 1 }
        comments.openSubComments(comments.pageDataFlow.value.items.single())
        // subPageStateFlow is null until a thread is opened; a false loadingNext means its first
        // page is in.
        BackendSession.waitFor("the thread") { comments.subPageStateFlow.value?.loadingNext == false }
        assertEquals(listOf("Indeed"), comments.subPageStateFlow.value!!.items.map { it.content })

        comments.topComment(first)
        // A pinned comment has istop equal to CharSetStatusValue.Open.value and is expected first
        // in the list.
        BackendSession.waitFor("the pinned comment") { comments.pageDataFlow.value.items.firstOrNull()?.istop == CharSetStatusValue.Open.value }

        // Opened again, the ball's comments are the same; its character has none of them.
        val again = openComments(cid, ballId)
        assertEquals(listOf("What a voyage"), again.pageDataFlow.value.items.map { it.content })
        assertEquals(1, again.pageDataFlow.value.items.single().reply)
        assertEquals(CharSetStatusValue.Open.value, again.pageDataFlow.value.items.single().istop)
        // The character's own comments, with mid null, number zero, so the ball's comments are
        // stored apart from them.
        val character = ok(runBlocking { ApiResp.provideCharacterApi(retrofit).getComments(CommmentsReq(cid = cid, mid = null, offset = 0)) })
        assertEquals(0L, character.commentCount)
    }

    @Test
    fun aLongThreadOpenedAtAReplyLoadsItsNextPageAfterTheFirst() {
        BackendSession.login("13800000006")
        val characters = ApiResp.provideCharacterApi(retrofit)
        val (cid, top, replies) = runBlocking {
            val cid = ok(characters.quickCreate(QuickCreateReq("", "Mira", Gender.WOMAN.value, "Hello.", "A sailor"))).cid
            val top = ok(characters.addComment(CommentAddReq(cid = cid, mid = null, content = "Ahoy"))).id
            // 25 replies to top are made by passing its id as cfid; their ids are kept in creation
            // order.
            Triple(cid, top, List(25) { ok(characters.addComment(CommentAddReq(cfid = top, mid = null, content = "Reply $it"))).id })
        }
        // As a reply notice opens it: the top comment's thread, at the reply.
        val comments = CommentViewModel(characters, statics).apply { init(cid, CommentNav.Level2.ordinal, replies[0], top, null) }
        BackendSession.waitFor("the thread") { comments.subPageStateFlow.value?.run { !loadingNext && items.isNotEmpty() } == true }
        comments.loadSubNextPage()
        BackendSession.waitFor("the next page") { comments.subPageStateFlow.value?.loadingNext == false }
        // Sorting makes the check independent of display order, relying on reply ids rising in
        // creation order. Equality means the two pages together hold all 25 replies with none
        // repeated.
        assertEquals(replies, comments.subPageStateFlow.value!!.items.map { it.id }.sorted())
    }
}
