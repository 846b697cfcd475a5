/*
 * Checks the view model of the comment notice page. A notice sent over IM from svr_3002 is listed
 * with its like flag, liking it records the like on the server, and a fresh view model reads that
 * like back. Setup starts the backend, logs in and starts IM, then idles the main looper so that
 * IM startup work posted there has run before a test sends anything.
 */
package com.elberio.core_app.notify

import android.os.Looper
import com.elberio.backend.BackendSession
import com.elberio.backend.ImHub
import com.elberio.chat.statics.StaticModule
import com.elberio.core_app.startUp.ImStartUp
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.CommentAddReq
import com.elberio.core_data.data.CommentLikesReq
import com.elberio.core_data.data.QuickCreateReq
import com.elberio.utils.AppEnv
import com.elberio.utils.env.Gender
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
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** The notification centre's comment page: a comment notice from svr_3002 is listed with its like state, and liking it reaches the server. */
@RunWith(RobolectricTestRunner::class)
class NotifySubViewModelTest {
    private lateinit var retrofit: Retrofit
    private val statics = StaticModule().provideStatics()

    @Before
    fun setUp() {
        retrofit = BackendSession.start()
        BackendSession.login("13800000034")
        ImStartUp(true).create(BackendSession.app)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @After
    fun tearDown() = BackendSession.stop()

    /**
     * Every call builds a new view model and does not return until it lists at least one notice,
     * so the page it returns is already filled.
     */
    private fun commentsPage() = NotifySubViewModel(ApiResp.provideCharacterApi(retrofit), statics, ApiResp.provideMemoryBallApi(retrofit)).apply {
        setUid("svr_3002")
        BackendSession.waitFor("the comment notices") { uiFlow.value.systemMsgs.isNotEmpty() }
    }

    @Test
    fun aCommentNoticeIsListedAndLikedOnTheServer() {
        val characters = ApiResp.provideCharacterApi(retrofit)
        val (cid, cmid) = runBlocking {
            val cid = (characters.quickCreate(QuickCreateReq("", "Lark", Gender.WOMAN.value, "Hi.", "A singer")) as HttpResult.Success).data.cid
            cid to (characters.addComment(CommentAddReq(cid = cid, mid = null, content = "Lovely voice")) as HttpResult.Success).data.id
        }
        // The server's notice of the comment, as its IM system account svr_3002 sends it.
        ImHub.send(ImHub.Message("notice-1", "svr_3002", AppEnv.userInfo.imUid,
            """{"cid":$cid,"cmid":$cmid,"content":"Lovely voice","charName":"Lark","noticeType":1,"noticeType2":1,"mid":"notice-1","ctime":1}""",
            System.currentTimeMillis()))

        val page = commentsPage()
        val notice = page.uiFlow.value.systemMsgs.single()
        assertEquals("Lovely voice", notice.content)
        assertFalse(notice.isZan)

        // onZan changes the listed notice's flag asynchronously, which is why the test waits
        // before reading it.
        page.onZan(notice)
        BackendSession.waitFor("the like") { page.uiFlow.value.systemMsgs.single().isZan }
        // Reads the like back through the API, apart from the view model's own state.
        val likes = runBlocking { characters.getLikesByIds(CommentLikesReq(listOf(cmid))) as HttpResult.Success }.data.likes
        assertTrue(likes.single().haveLiked)
        // Opened again, the page takes the like from the server.
        assertTrue(commentsPage().uiFlow.value.systemMsgs.single().isZan)
    }
}
