package com.elberio.core_app.character

import android.app.Application
import com.elberio.ata_android.child.ChildModeApiImpl
import com.elberio.ata_android.push.SystemPushModule
import com.elberio.ata_android.share.ShareImpl
import com.elberio.backend.BackendSession
import com.elberio.backend.BackendStandIn
import com.elberio.chat.statics.StaticByteDanceImpl
import com.elberio.core_app.character.comment.CommentNav
import com.elberio.core_app.character.comment.CommentViewModel
import com.elberio.core_app.character.info.CharacterMoreSetting
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.LoginReq
import com.elberio.core_data.data.QuickCreateReq
import com.elberio.core_data.data.SmsCodeReq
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
import retrofit2.Retrofit

/** The character page and its comments, through their view models, against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class CharacterPageTest {
    private lateinit var app: Application
    private lateinit var retrofit: Retrofit
    /**
     * Id of the character made in start(); 0 until then.
     */
    private var cid = 0L

    @Before
    fun start() {
        retrofit = BackendSession.start()
        app = BackendSession.app
        val users = ApiResp.provideUserApi(retrofit)
        runBlocking {
            users.sendRegisterSms(SmsCodeReq("86", "13800000002", "regist", 0))
            val login = users.login(LoginReq(phone = "13800000002", smsCode = BackendStandIn.lastSmsCode("13800000002")))
            // Only the JWT is stored here, unlike BackendSession.login, which saves the whole
            // login through AtaSetting.
            AppEnv.userInfo.jwt = (login as HttpResult.Success).data.jwt
            val created = ApiResp.provideCharacterApi(retrofit)
                .quickCreate(QuickCreateReq("", "Orbit Cat", Gender.WOMAN.value, "Meow.", "A cat who sails between planets"))
            cid = (created as HttpResult.Success).data.cid
        }
    }

    @After
    fun stop() = BackendSession.stop()

    /**
     * Each call builds a fresh view model, so a second call reads state from the server rather
     * than from memory. The apply block returns it only after its first load has ended.
     */
    private fun characterPage() = CharacterActivityViewModel(
        ApiResp.provideCharacterApi(retrofit), StaticByteDanceImpl(), ShareImpl(), ApiResp.provideDlcApi(retrofit),
        ChildModeApiImpl(ApiResp.provideUserApi(retrofit)), SystemPushModule.instance.createPush(ApiResp.provideAtaPushApi(retrofit)),
    ).apply {
        setCharacterId(cid)
        BackendSession.waitFor("the character") { !uiStateFlow.value.loading }
    }

    @Test
    fun characterInfoLoadsAndAnAddedCommentShowsInItsList() {
        assertEquals("Orbit Cat", characterPage().characterInfoFlow.value?.chname)

        val comments = CommentViewModel(ApiResp.provideCharacterApi(retrofit), StaticByteDanceImpl())
        // Level1 opens the character's top-level comments; the nulls give no comment to open at.
        comments.init(cid, CommentNav.Level1.ordinal, null, null, null)
        // The initial page load finishes first; the list stays empty until sendComment's result
        // lands.
        BackendSession.waitFor("the comments") { !comments.pageDataFlow.value.loadingNext }
        comments.sendComment(app, "Which planet is next?", null)
        BackendSession.waitFor("the sent comment") { comments.pageDataFlow.value.items.isNotEmpty() }

        // Reloads from the server, so the assertions check what was stored rather than the item
        // added locally.
        comments.reloadComments()
        BackendSession.waitFor("the reloaded comments") { !comments.pageDataFlow.value.loadingNext }
        assertEquals(listOf("Which planet is next?"), comments.pageDataFlow.value.items.map { it.content })
        // totalCount comes back from the server and counts exactly the one comment.
        assertEquals(1L, comments.pageDataFlow.value.totalCount)
    }

    @Test
    fun switchingCommentsOffIsSentAndKept() {
        val page = characterPage()
        assertTrue(page.uiStateFlow.value.moreSetting.canComment)

        // Only canComment changes; enableMemoryBall is passed as true to keep it on.
        page.onMoreSettingChanged(CharacterMoreSetting(canComment = false, enableMemoryBall = true))
        BackendSession.waitFor("the switch") { !page.uiStateFlow.value.moreSetting.canComment }

        // Reads straight from the API, so this check does not depend on the view model's own
        // state.
        val stored = runBlocking { ApiResp.provideCharacterApi(retrofit).getCharacterInfo(CharacterInfoReq(cid)) }
        val setting = (stored as HttpResult.Success).data.charSetStatus.toMoreSetting()
        assertFalse(setting.canComment)
        assertTrue(setting.enableMemoryBall)
        // A new page view model, loading from the server, sees the switch as well.
        assertFalse(characterPage().uiStateFlow.value.moreSetting.canComment)
    }
}
