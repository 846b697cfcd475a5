/*
 * Plays two users against one backend to check the notification pages end to end. The first user
 * creates a character and comments on it. The second user likes that comment and replies in its
 * thread. The first user then logs back in, starts IM, and sees the reply on the comment notice
 * page and the like on the like notice page. Tapping the reply opens the comment page for it, and
 * a reply typed there is posted into the first user's thread. Each login switches the current
 * user, so the calls must run in this order.
 */
package com.elberio.core_app.notify

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.elberio.backend.BackendSession
import com.elberio.chat.statics.StaticModule
import com.elberio.core_app.character.comment.CharacterCommentActivity
import com.elberio.core_app.startUp.ImStartUp
import com.elberio.core_app.utils.LocalStaticApi
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.CharSetStatusValue
import com.elberio.core_data.data.CommentAddReq
import com.elberio.core_data.data.CommentLikeReq
import com.elberio.core_data.data.QuickCreateReq
import com.elberio.core_data.data.SubCommmentsReq
import com.elberio.utils.env.Gender
import com.norvonor.httplib.core.HttpResult
import kotlinx.coroutines.runBlocking
import me.reezy.cosmo.router.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The notification centre: another user's reply and like reach the owner's comment and like pages through IM, and the owner answers from there. */
@RunWith(RobolectricTestRunner::class)
class NoticeDeliveryTest {
    @get:Rule
    val compose = createComposeRule()

    @After
    fun tearDown() = BackendSession.stop()

    /**
     * Waits until some node shows the text. The text is also used in the label passed to waitFor.
     */
    private fun shown(text: String) = BackendSession.waitFor("\"$text\" on the page") { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    private val statics = StaticModule().provideStatics()

    /** A notice page's view model, as NotifyCommentActivity and NotifyZanActivity set it up for their IM account. */
    private fun page(uid: String) = NotifySubViewModel(ApiResp.provideCharacterApi(BackendSession.retrofit), statics,
        ApiResp.provideMemoryBallApi(BackendSession.retrofit)).apply { setUid(uid) }

    @Test
    fun aSecondUsersReplyAndLikeReachTheFirstUsersCommentAndLikePagesAndTheReplyIsAnswered() {
        val characters = ApiResp.provideCharacterApi(BackendSession.start())
        // Loads the core-app route table before anything is tapped, so a tap on a notice can
        // resolve to an activity.
        Router.i("com.elberio.route", arrayOf("core-app"))
        BackendSession.login("13800000051")
        val (cid, mine) = runBlocking {
            val cid = (characters.quickCreate(QuickCreateReq("", "Lark", Gender.WOMAN.value, "Hi.", "A singer")) as HttpResult.Success).data.cid
            // The id of this first comment is the thread that both the like and the reply point
            // at.
            cid to (characters.addComment(CommentAddReq(cid = cid, mid = null, content = "Sing for us")) as HttpResult.Success).data.id
        }
        BackendSession.login("13800000052")
        val theirs = runBlocking {
            characters.likeComment(CommentLikeReq(mine, CharSetStatusValue.Open.value))
            (characters.addComment(CommentAddReq(cfid = mine, csid = mine, cid = cid, mid = null, content = "Lovely voice")) as HttpResult.Success).data.id
        }

        BackendSession.login("13800000051")
        // IM starts only after the owner logs back in, so notices are received for the owner's
        // account.
        ImStartUp(true).create(BackendSession.app)
        val comments = page("svr_3002")
        val likes = page("svr_3001")
        // Flipping this state swaps the single composition from the comment page to the like page
        // without calling setContent again.
        val showLikes = mutableStateOf(false)
        compose.setContent {
            CompositionLocalProvider(LocalStaticApi provides statics) { if (showLikes.value) NotifyZanScreen(likes) else NotifyCommentScreen(comments) }
        }
        shown("Lovely voice")
        compose.onNodeWithText("Lovely voice").performClick()
        BackendSession.waitFor("the comment page") { shadowOf(BackendSession.app).peekNextStartedActivity() != null }
        val comment = shadowOf(BackendSession.app).nextStartedActivity
        assertEquals(CharacterCommentActivity::class.java.name, comment.component?.className)
        // The extra carries the id of the second user's reply, not the id of the first comment.
        assertEquals(theirs, comment.getLongExtra("comment_id", 0L))

        // A reply from the notice goes into the thread of the first user's comment, answering the second user's.
        compose.onNodeWithText("Comment").performClick()
        compose.onNode(hasSetTextAction()).performTextInput("Thank you")
        compose.onNodeWithText("X").performClick()
        BackendSession.waitFor("the reply in the thread") {
            // The thread lists the second user's reply first and the owner's answer after it.
            runBlocking { (characters.getSubComments(SubCommmentsReq(mine, 0)) as HttpResult.Success).data.comments.map { it.content } } == listOf("Lovely voice", "Thank you")
        }

        showLikes.value = true
        shown("liked your comment")
        shown("Sing for us")
    }
}
