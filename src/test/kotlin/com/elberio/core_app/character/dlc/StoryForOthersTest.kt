/*
 * Checks that a story published by one user can be found and opened by another. The first login
 * creates a character with quickCreate and publishes a story through CharacterDlcCreatorViewModel,
 * waiting on the same steps the creator test uses. A second login starts IM with ImStartUp and
 * loads the character page in CharacterActivityViewModel. From that page it opens the only listed
 * story. The test then reads the started intent as ChatActivity would to set up a ChatViewModel,
 * whose IM uid must join the character and story ids.
 */
package com.elberio.core_app.character.dlc

import androidx.core.content.IntentCompat
import com.elberio.ata_android.child.ChildModeApiImpl
import com.elberio.ata_android.push.SystemPushModule
import com.elberio.ata_android.share.ShareImpl
import com.elberio.backend.BackendSession
import com.elberio.chat.statics.StaticModule
import com.elberio.core_app.character.CharacterActivityViewModel
import com.elberio.core_app.chat.ChatActivity
import com.elberio.core_app.chat.ChatViewModel
import com.elberio.core_app.startUp.ImStartUp
import com.elberio.core_app.utils.TTS
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.api.FileDownloader
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.Const
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.QuickCreateReq
import com.elberio.utils.env.Gender
import com.norvonor.httplib.core.HttpResult
import kotlinx.coroutines.runBlocking
import me.reezy.cosmo.router.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Stories: a story its creator published is found by another user on its character's page and chatted with. */
@RunWith(RobolectricTestRunner::class)
class StoryForOthersTest {
    /**
     * Only teardown is a JUnit hook here. BackendSession.start is called inside the test because
     * its returned Retrofit is needed there.
     */
    @After
    fun tearDown() = BackendSession.stop()

    @Test
    fun aSecondUserFindsAPublishedStoryOnItsCharactersPageAndOpensItsChat() {
        val retrofit = BackendSession.start()
        val statics = StaticModule().provideStatics()
        val characters = ApiResp.provideCharacterApi(retrofit)
        // Registers the app's route table, so that openDlcStory below can start ChatActivity by
        // route.
        Router.i("com.elberio.route", arrayOf("core-app"))
        BackendSession.login("13800000071")
        val character = runBlocking {
            val cid = (characters.quickCreate(QuickCreateReq("", "Aria", Gender.WOMAN.value, "Hi.", "A singer")) as HttpResult.Success).data.cid
            (characters.getCharacterInfo(CharacterInfoReq(cid)) as HttpResult.Success).data
        }
        // The creator is built while the first user is logged in, so the story belongs to the
        // character's owner.
        val creator = CharacterDlcCreatorViewModel(ApiResp.provideCommonApi(retrofit), statics, ApiResp.provideDlcApi(retrofit), BackendSession.app)
        creator.loadCharacterInfo(character)
        creator.loadDlcInfo(null)
        creator.onNext(creator.dlcInfoFlow.value.copy(chTitle = "The Lost Song", oneInfo = "Aria looks for a song.", shortInfo = "A night in the hills."))
        BackendSession.waitFor("the avatar step") { creator.screenStateFlow.value == Const.CharacterCreatorScreen.Avatar }
        creator.onCreateDlc()
        // Waiting on the close signal ensures the story exists on the backend before the login
        // switches to another user.
        BackendSession.waitFor("the story published") { creator.getCloseSignalLiveData().value == true }

        // From here on everything runs as a different user, so the story list below proves the
        // story is visible to someone other than its creator.
        BackendSession.login("13800000072")
        // IM starts only now, after the second login, because the chat session set up at the end
        // runs through it as this user.
        ImStartUp(true).create(BackendSession.app)
        val page = CharacterActivityViewModel(characters, statics, ShareImpl(), ApiResp.provideDlcApi(retrofit),
            ChildModeApiImpl(ApiResp.provideUserApi(retrofit)), SystemPushModule.instance.createPush(ApiResp.provideAtaPushApi(retrofit)))
        page.setCharacterId(character.cid)
        // The list is read once loading turns false. single() fails on both an empty list and a
        // list with more than one story.
        BackendSession.waitFor("the character page") { !page.uiStateFlow.value.loading }
        val story = page.dlcListFlow.value.single()
        assertEquals("The Lost Song", story.chTitle)

        // story.cid is the story's own id, not the character's. The !! fails the test if the
        // listed story has none.
        page.openDlcStory(BackendSession.app, story.cid!!)
        val opened = shadowOf(BackendSession.app).nextStartedActivity
        // The started intent is checked for its target and then reused below for the extras a real
        // ChatActivity would read.
        assertEquals(ChatActivity::class.java.name, opened.component?.className)
        val chat = ChatViewModel(ApiResp.provideChatApi(retrofit), TTS(ApiResp.provideTTSApi(retrofit)), ApiResp.provideCommonApi(retrofit),
            characters, statics, ShareImpl(), FileDownloader(ApiResp.provideStreamApi(retrofit)), ApiResp.provideDlcApi(retrofit), ApiResp.provideMemoryBallApi(retrofit))
        // As ChatActivity sets its chat up from the intent.
        chat.setup(IntentCompat.getParcelableExtra(opened, "character_dlc_info", DlcInfo::class.java), "", opened.getLongExtra("cid", 0L), false)
        // A story chat's uid is "c", the character id, "+" and the story id. For character 5 and
        // story 9 it is "c5+9", where a plain chat would be "c5".
        BackendSession.waitFor("the story's chat session") { chat.imUid == "c${character.cid}+${story.cid}" }
    }
}
