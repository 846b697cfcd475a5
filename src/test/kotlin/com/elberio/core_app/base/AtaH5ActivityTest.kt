package com.elberio.core_app.base

import android.app.Activity
import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import com.elberio.core_app.R
import com.elberio.core_app.character.CharacterActivity
import com.elberio.utils.AppEnv
import com.elberio.utils.env.resetUserInfo
import me.reezy.cosmo.router.ARouter
import me.reezy.cosmo.router.RouteOptions
import me.reezy.cosmo.router.Router
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** An in-app web page opened through the router, and the ata:// links its page sends to the app. */
@RunWith(RobolectricTestRunner::class)
class AtaH5ActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Depth-first list of a view and all its descendants, root first; a view that is not a
     * ViewGroup yields just itself.
     */
    private fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    @Test
    fun fullScreenPageLoadsWithTheBarHeightHidesTheBarOnLoadendAndClosesOnGoback() {
        val from = Robolectric.buildActivity(Activity::class.java).setup().get()
        val args = Bundle().apply { putString("url", "https://web.app.example/event?id=7"); putBoolean("full_screen", true) }
        Router.l(from, Uri.parse("ata://ata.fun/atah5"), args, null, RouteOptions())
        // Idles the looper so the router's posted start runs before the intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = shadowOf(app).nextStartedActivity
        assertEquals(AtaH5Acitvity::class.java.name, intent.component!!.className)
        // Robolectric does not launch the started activity itself, so the test builds it from the
        // captured intent.
        val page = Robolectric.buildActivity(AtaH5Acitvity::class.java, intent).setup().get()
        compose.waitForIdle()

        val web = views(page.window.decorView).filterIsInstance<WebView>().single()
        val loaded = Uri.parse(shadowOf(web).lastLoadedUrl)
        assertEquals("7", loaded.getQueryParameter("id"))
        // The loaded URL keeps the given id and gains navHeight and rand parameters. navHeight has
        // no fixed value here, so it is only checked to be a non-negative integer.
        assertTrue(loaded.getQueryParameter("navHeight")!!.toInt() >= 0)
        assertTrue(loaded.getQueryParameter("rand") != null)

        // The page's title shows in the bar until the page says it has loaded.
        web.webChromeClient!!.onReceivedTitle(web, "Spring event")
        compose.onNodeWithText("Spring event").assertExists()
        val client = web.webViewClient
        assertFalse(client.shouldOverrideUrlLoading(web, "https://web.app.example/next"))
        assertTrue(client.shouldOverrideUrlLoading(web, "ata://ata.fun/loadend"))
        compose.waitForIdle()
        // After loadend the bar is gone, so no node carries the title.
        assertEquals(0, compose.onAllNodesWithText("Spring event").fetchSemanticsNodes().size)
        assertFalse(page.isFinishing)

        assertTrue(client.shouldOverrideUrlLoading(web, "ata://ata.fun/goback"))
        assertTrue(page.isFinishing)
    }

    @Test
    fun httpsLinkOpensTheNativePageWhoseAppLinksGoThroughTheRouter() {
        // User fields are set for this test only; the finally block resets them so later tests in
        // the process do not see a login.
        AppEnv.userInfo.apply { uid = 1; jwt = "jwt"; imUid = "u1"; imToken = "sig" }
        try {
            val from = Robolectric.buildActivity(Activity::class.java).setup().get()
            // ARouter.b returns true here, having handled the https link by starting a screen.
            assertTrue(ARouter.b(from, "https://web.app.example/notice?id=3"))
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(AtaNativeH5Activity::class.java.name, intent.component!!.className)
            val page = Robolectric.buildActivity(AtaNativeH5Activity::class.java, intent).setup().get()
            val web = page.findViewById<WebView>(R.id.web_view)!!
            assertEquals("https://web.app.example/notice?id=3", shadowOf(web).lastLoadedUrl)

            // The goto/charInfo path starts CharacterActivity, and its cid query parameter arrives
            // as the string extra "5".
            assertTrue(web.webViewClient.shouldOverrideUrlLoading(web, "ata://ata.fun/goto/charInfo?cid=5"))
            val next = shadowOf(app).nextStartedActivity
            assertEquals(CharacterActivity::class.java.name, next.component!!.className)
            assertEquals("5", next.getStringExtra("cid"))
        } finally {
            AppEnv.userInfo.resetUserInfo()
        }
    }
}
