/*
 * Runs the quick character wizard as a real activity under Robolectric. The app builds its
 * services while it is created, so the backend is started once per class and its URL is put in the
 * ata.baseUrl system property before the application exists. The test logs in and routes to the
 * wizard. It builds the activity from the intent that routing started and steps its view model
 * through gender, nickname, description and avatar. It then checks the character page's intent,
 * that the wizard finishes, and the saved character, read back over a separate Retrofit client.
 */
package com.elberio.core_app.character.init

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.elberio.backend.BackendSession
import com.elberio.backend.BackendStandIn
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.di.NetworkModule
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.env.Gender
import com.norvonor.httplib.core.HttpResult
import kotlinx.coroutines.runBlocking
import me.reezy.cosmo.router.ARouter
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The quick character wizard: gender, nickname, description, an offered avatar, then the new character's page. */
@RunWith(RobolectricTestRunner::class)
class CharacterInitActivityTest {
    companion object {
        // AtaApp builds its services while it is created, before any @Before runs.
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            // The property has to be set in @BeforeClass. A @Before would run after the
            // application had already read its base URL.
            System.setProperty("ata.baseUrl", BackendStandIn.start())
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            // The backend is stopped once, after all tests, because the application and the URL it
            // was built with outlive any single test.
            BackendStandIn.stop()
        }
    }

    private val app = ApplicationProvider.getApplicationContext<Application>()
    /**
     * This client is separate from the app's own and is used only to read the created character
     * back.
     */
    private val retrofit = NetworkModule.provideRetrofit(NetworkModule.provideMoshi(), NetworkModule.provideOkHttpClient(null))

    @After
    fun logOut() {
        // Logged out as LoginOberveStartUp.logout does: AtaSetting keeps its store from test to test.
        AtaSetting.syncUserInfo()
    }

    /**
     * Polls until the app has started an activity. nextStartedActivity removes the intent it
     * returns, so each call yields the next screen rather than the same one twice.
     */
    private fun started(): Intent {
        var next: Intent? = null
        BackendSession.waitFor("the next screen") { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    @Test
    fun theWizardCreatesTheCharacterWithTheChosenAvatarAndOpensItsPage() {
        BackendSession.login("13800000004")
        // The wizard is reached through ARouter with a conversationID extra, as the app does. The
        // intent this produces, not a hand-built one, starts the activity.
        ARouter.a(app, "ata://ata.fun/character/init").g("conversationID", "c0").a()
        val wizard = Robolectric.buildActivity(CharacterInitActivity::class.java, started()).setup().get()
        val vm = wizard.viewModel

        // The first goNext leaves the opening page, and the assertion checks it lands on Gender.
        vm.goNext()
        assertEquals(CharacterInitPage.Gender, vm.pageState.value.curPage)
        vm.selectGender(Gender.MAN)
        vm.submitNickname("Captain Reed")
        vm.submitInfo("An old captain who tells sea stories")
        // Submitting the description moves straight to the avatar page without another goNext.
        assertEquals(CharacterInitPage.Avatar, vm.pageState.value.curPage)
        // Waits until every offered image has a non-empty filename. all() is also true for an
        // empty list, so the size check follows.
        BackendSession.waitFor("the offered avatars") { vm.images.value.all { !it.filename.isNullOrEmpty() } }
        assertEquals(4, vm.images.value.size)
        // The chosen image's fileurl is what the saved character's avatar is compared with at the
        // end.
        val avatar = vm.images.value[2]

        vm.confirmAvatar(wizard, avatar)
        val page = started()
        assertEquals("com.elberio.core_app.character.CharacterActivity", page.component?.className)
        assertEquals("create", page.getStringExtra("from"))
        assertTrue(page.getBooleanExtra("showSuccessAnimate", false))
        // Advancing the main looper by a second runs the posted work, and only after that is
        // isFinishing expected to be true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(wizard.isFinishing)

        // The cid comes from the page's intent. A missing extra would give 0 and look up no
        // created character.
        val created = runBlocking { ApiResp.provideCharacterApi(retrofit).getCharacterInfo(CharacterInfoReq(page.getLongExtra("cid", 0L))) }
        val c = (created as HttpResult.Success).data
        assertEquals("Captain Reed", c.chname)
        assertEquals(Gender.MAN.value, c.gender)
        assertEquals("An old captain who tells sea stories", c.shortInfo)
        assertEquals(avatar.fileurl, c.avatar)
    }
}
