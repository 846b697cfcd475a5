package com.elberio.ata_android

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.elberio.backend.BackendStandIn
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.AppEnv
import java.io.File
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import androidx.lifecycle.ProcessLifecycleInitializer
import androidx.startup.AppInitializer
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command: the app starts as Android starts it (the manifest's application and
 * launcher activity) against the backend stand-in on loopback. Each step prints the texts on the
 * screen and saves a screenshot to target/screenshots/.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp")
class AppStartTest {
    companion object {
        // AtaApp builds its services while it is created, before any @Before runs.
        @JvmStatic
        @BeforeClass
        fun startBackend() {
            System.setProperty("ata.baseUrl", BackendStandIn.start())
            // Earlier tests in this JVM may have stored a user or the consent: a first start has neither.
            if (runCatching { AppEnv.context }.isSuccess) forgetTheUser()
        }

        fun forgetTheUser() {
            AtaSetting.isPrivacyAgreed = false
            AtaSetting.syncUserInfo()
        }

        @JvmStatic
        @AfterClass
        fun stopBackend() {
            BackendStandIn.stop()
        }
    }

    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /** The settings store and the user outlive the test in this JVM: later tests find them as a first start has them. */
    @After
    fun forget() = forgetTheUser()

    @Suppress("UNCHECKED_CAST")
    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

    private fun nextActivity(): Intent {
        var next: Intent? = null
        compose.waitUntil(30_000) { next = shadowOf(app).nextStartedActivity; next != null }
        return next!!
    }

    private fun texts(): List<String> {
        val out = mutableListOf<String>()
        fun walk(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { out += it.text }
            node.config.getOrNull(SemanticsProperties.EditableText)?.let { out += it.text }
            node.children.forEach(::walk)
        }
        compose.onAllNodes(isRoot()).fetchSemanticsNodes().forEach(::walk)
        return out.filter { it.isNotBlank() }
    }

    private fun show(activity: Activity, name: String) {
        compose.waitForIdle()
        println("[$name] ${activity.javaClass.simpleName}: ${texts().joinToString(" | ")}")
        val decor = activity.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        File("target/screenshots").mkdirs()
        File("target/screenshots/$name.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** The bottom bar's tabs (feed, chat, my) are the last three tabs on the home page. */
    private fun bottomTab(index: Int) = compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))
        .let { tabs -> tabs[tabs.fetchSemanticsNodes().size - 3 + index] }

    @Test
    fun freshInstallAgreesLogsInWithTheSmsCodeAndOpensAFeedCharacter() {
        assertTrue(app is AtaApp)
        // Android starts the merged androidx-startup provider (ProcessLifecycleOwner, which the privacy consent's
        // observer waits on) with the process; Robolectric installs providers lazily, so the start does it here.
        if (!AppInitializer.getInstance(app).isEagerlyInitialized(ProcessLifecycleInitializer::class.java)) {
            Robolectric.setupContentProvider(InitializationProvider::class.java, "${app.packageName}.androidx-startup")
        }

        // The launcher activity routes a user who is not logged in to the login page.
        val splash = launch(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(splash.isFinishing)
        val login = launch(nextActivity())
        show(login, "01-first-start")
        compose.onNodeWithText("Agree").performClick()
        assertTrue(AtaSetting.isPrivacyAgreed)
        show(login, "02-privacy-agreed")

        // Asking for a code first takes the agreement, then the captcha page, whose script answers
        // through the bridge the page is given.
        val phone = "13900000001"
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(phone)
        compose.onNodeWithText("Send").performClick()
        compose.onNodeWithText("Agree").performClick()
        compose.waitForIdle()
        val captcha = views(login.window.decorView).filterIsInstance<WebView>().single()
        val bridge = shadowOf(captcha).getJavascriptInterface("testInterface")
        bridge.javaClass.getMethod("getVerifyResult", String::class.java).invoke(bridge, "captcha-ticket")
        compose.waitUntil(30_000) { BackendStandIn.lastSmsCode(phone) != null }
        compose.onAllNodes(hasSetTextAction())[1].performTextInput(BackendStandIn.lastSmsCode(phone)!!)
        show(login, "03-sms-code")
        compose.onNodeWithText("Confirm").performClick()

        // A new user names themself, then the home page opens.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("b0").fetchSemanticsNodes().isNotEmpty() }
        show(login, "04-new-user")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("Star Gazer")
        compose.onNodeWithText("b0").performClick()
        val home = launch(nextActivity())
        assertEquals("com.elberio.core_app.main.MainActivity", home.javaClass.name)
        compose.waitUntil(30_000) { "Luna" in texts() }
        show(home, "05-home")

        compose.onAllNodesWithText("Luna")[0].performClick()
        compose.waitUntil(30_000) { "A moon-watching poet who answers in verse." !in texts() }
        show(home, "06-character")
        assertTrue("Luna" in texts())

        // Back on the home page, the bottom bar switches tabs: the chat list, the user's own page, the feed again.
        compose.runOnUiThread { (home as ComponentActivity).onBackPressedDispatcher.onBackPressed() }
        compose.waitUntil(30_000) { "A moon-watching poet who answers in verse." in texts() }
        bottomTab(1).performClick()
        show(home, "07-chat-tab")
        bottomTab(2).performClick()
        show(home, "08-my-tab")
        assertTrue("Star Gazer" in texts())
        bottomTab(0).performClick()
        show(home, "09-feed-tab")
        assertTrue("Luna" in texts())
    }
}
