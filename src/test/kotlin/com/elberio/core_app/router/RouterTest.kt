/*
 * Checks that a link handed to SchemeActivity starts the right activity. The router is set up with
 * the core-app route table, the ata scheme and LoginInterceptor. Each test opens a link by
 * creating SchemeActivity with a VIEW intent, then reads the next activity that Robolectric
 * recorded as started.
 */
package com.elberio.core_app.router

import android.app.Application
import android.content.Intent
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.elberio.core_app.base.AtaH5Acitvity
import com.elberio.core_app.base.SchemeActivity
import com.elberio.core_app.character.CharacterActivity
import com.elberio.core_app.login.LoginActivity
import com.elberio.utils.AppEnv
import com.elberio.utils.env.resetUserInfo
import me.reezy.cosmo.router.Router
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** A link opened through SchemeActivity, routed as AtaApplication sets the router up. */
@RunWith(RobolectricTestRunner::class)
class RouterTest {
    private lateinit var app: Application
    private val link = "ata://ata.fun/goto/charInfo?cid=7&targetCid=9&from=push"

    @Before
    fun setUp() {
        app = ApplicationProvider.getApplicationContext()
        AppEnv.context = app
        Router.i("com.elberio.route", arrayOf("core-app"))
        Router.c("ata")
        Router.a(LoginInterceptor())
        // Drains any activities started before the test, so open reads only the one its link
        // produced.
        while (shadowOf(app).nextStartedActivity != null) Unit
    }

    /**
     * Clears the login fields a test has set, so the logged-out tests do not see them.
     */
    @After
    fun tearDown() = AppEnv.userInfo.resetUserInfo()

    private fun open(uri: String): Intent? {
        Robolectric.buildActivity(SchemeActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse(uri))).create()
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun linkOpensTheCharacterPageWithItsArguments() {
        // Sets all four fields so the user counts as logged in for this link.
        AppEnv.userInfo.apply { uid = 1; jwt = "jwt"; imUid = "u1"; imToken = "sig" }
        val started = open(link)!!
        assertEquals(CharacterActivity::class.java.name, started.component?.className)
        val page = Robolectric.buildActivity(CharacterActivity::class.java, started).get()
        // cid=7 from the query arrives as the page's character_id 7L, while targetCid stays the
        // string "9" in the extras.
        assertEquals(7L, page.character_id)
        assertEquals("push", started.getStringExtra("from"))
        assertEquals("9", started.getStringExtra("targetCid"))
    }

    @Test
    fun loggedOutUserIsSentToLogin() {
        val started = open(link)!!
        assertEquals(LoginActivity::class.java.name, started.component?.className)
        // Only the login page starts. The character page is not queued after it.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    // A listed page opens for a logged-out user though its link carries a query.
    @Test
    fun loggedOutUserOpensAListedPageWhoseLinkHasAQuery() {
        val started = open("ata://ata.fun/atah5?url=https%3A%2F%2Fh5.example%2Fhelp")!!
        assertEquals(AtaH5Acitvity::class.java.name, started.component?.className)
        assertEquals("https://h5.example/help", started.getStringExtra("url"))
    }
}
