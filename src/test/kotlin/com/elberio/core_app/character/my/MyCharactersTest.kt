/*
 * Follows the path from the My tab to the list of one's own characters and then to a single
 * character. Before each test the backend starts, the route table is registered and a user logs
 * in. The test creates two characters, builds MainViewModel with all its dependencies and waits
 * until myData holds both. OpenMyCharactersAction starts the list screen, and its intent is used
 * to build MyCharacters. The compose rule finds the cards by name, and a click must start
 * CharacterActivity with that character's cid and "me" as its origin.
 */
package com.elberio.core_app.character.my

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elberio.ata_android.child.ChildModeApiImpl
import com.elberio.ata_android.push.SystemPushModule
import com.elberio.ata_android.share.ShareImpl
import com.elberio.backend.BackendSession
import com.elberio.chat.statics.StaticByteDanceImpl
import com.elberio.core_app.character.CharacterActivity
import com.elberio.core_app.main.MainViewModel
import com.elberio.core_app.main.OpenMyCharactersAction
import com.elberio.core_app.main.UpdateMgr
import com.elberio.core_app.utils.TTS
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.QuickCreateReq
import com.elberio.utils.env.Gender
import com.norvonor.httplib.core.HttpResult
import kotlinx.coroutines.runBlocking
import me.reezy.cosmo.router.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import retrofit2.Retrofit

/** My characters: the My tab's created characters open in their list page, and a card opens the character. */
@RunWith(RobolectricTestRunner::class)
class MyCharactersTest {
    /**
     * This empty rule sets no content of its own. It reaches the Compose UI of the activities the
     * test builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    private lateinit var app: Application
    private lateinit var retrofit: Retrofit

    @Before
    fun setUp() {
        retrofit = BackendSession.start()
        app = BackendSession.app
        // The routes are registered before anything in the test starts a screen by route.
        Router.i("com.elberio.route", arrayOf("core-app"))
        BackendSession.login("13800000032")
    }

    @After
    fun tearDown() = BackendSession.stop()

    @Test
    fun theMyTabsCharactersAreListedAndACardOpensItsCharacter() {
        val cids = runBlocking {
            val characters = ApiResp.provideCharacterApi(retrofit)
            // map keeps the input order, so cids[0] is Sky Fox, the card clicked below.
            listOf("Sky Fox", "Reef Crab").map {
                (characters.quickCreate(QuickCreateReq("", it, Gender.WOMAN.value, "Hi.", "$it, a guide")) as HttpResult.Success).data.cid
            }
        }
        val main = MainViewModel(
            ApiResp.provideCharacterApi(retrofit), StaticByteDanceImpl(), ApiResp.provideMemoryBallApi(retrofit),
            UpdateMgr(ApiResp.provideCommonApi(retrofit), ApiResp.provideStreamApi(retrofit)), ShareImpl(),
            TTS(ApiResp.provideTTSApi(retrofit)), ApiResp.provideDlcApi(retrofit),
            ChildModeApiImpl(ApiResp.provideUserApi(retrofit)), SystemPushModule.instance.createPush(ApiResp.provideAtaPushApi(retrofit)),
        )
        // Waits for exactly two. Fewer means myData has not loaded yet, and more would mean
        // characters the test did not create.
        BackendSession.waitFor("the My tab's characters") { main.myData.value.characters.size == 2 }

        // The My tab's "my characters" entry, tapped on the home page.
        Robolectric.buildActivity(ComponentActivity::class.java).setup()
        // The action is given the myData value as it stands now, which is why the wait above comes
        // first.
        OpenMyCharactersAction(main.myData.value).invoke()
        val list = shadowOf(app).nextStartedActivity
        // nextStartedActivity removes the intent it returns, so the later read on the app returns
        // the character screen and not this one.
        assertEquals(MyCharacters::class.java.name, list.component!!.className)
        // The list activity is built from the started intent, so it receives whatever extras
        // OpenMyCharactersAction put in it.
        Robolectric.buildActivity(MyCharacters::class.java, list).setup()
        // Both created names must appear as cards, though only Sky Fox is clicked.
        compose.onNodeWithText("Reef Crab").assertExists()
        compose.onNodeWithText("Sky Fox").performClick()

        val character = shadowOf(app).nextStartedActivity
        assertEquals(CharacterActivity::class.java.name, character.component!!.className)
        // Checks that the click opened the character it showed and not the other card.
        assertEquals(cids[0], character.getLongExtra("cid", 0L))
        // "me" records the list as the place the character was opened from, where the wizard
        // passes "create".
        assertEquals("me", character.getStringExtra("from"))
    }
}
