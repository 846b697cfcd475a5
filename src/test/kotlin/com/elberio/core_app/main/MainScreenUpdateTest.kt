/*
 * Checks the update flow end to end on the composed main page. A release with a higher versionCode
 * is published to the backend. The page's delayed check finds it and downloads its APK, and the
 * prompt text appears. Tapping Update now then starts the package installer.
 */
package com.elberio.core_app.main

import android.content.Intent
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elberio.backend.BackendSession
import com.elberio.backend.BackendStandIn
import com.elberio.utils.AppEnv
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The main page's update check: a newer release the backend offers is downloaded, then shown and installed. */
@RunWith(RobolectricTestRunner::class)
class MainScreenUpdateTest {
    @get:Rule
    val compose = createComposeRule()

    @Before
    fun start() {
        BackendSession.start()
        BackendSession.login("13800000121")
    }

    @After
    fun stop() = BackendSession.stop()

    @Test
    fun anUpdateOfferedByTheBackendIsShownOnTheMainPageAndInstalled() {
        // The version is one above the running versionCode, so the check treats the release as
        // newer. The 4096 bytes are the APK body to be downloaded.
        BackendStandIn.publishRelease(AppEnv.versionCode + 1, ByteArray(4096) { (it * 31).toByte() }, "A newer Ata is here")
        compose.showMainPage(BackendSession.retrofit)

        // The main page checks 5 s after it opens and offers the release once its APK is downloaded.
        compose.waitUntil(30_000) { compose.onAllNodesWithText("A newer Ata is here").fetchSemanticsNodes().isNotEmpty() }
        // Robolectric's package manager is told that the app may request package installs before
        // the tap asks for the installer.
        shadowOf(BackendSession.app.packageManager).setCanRequestPackageInstalls(true)
        compose.onNodeWithText("Update now").performClick()
        var install: Intent? = null
        // Each poll takes the next intent from the shadow's queue, so the captured intent is the
        // first activity started after the tap.
        BackendSession.waitFor("the installer") { install = shadowOf(BackendSession.app).nextStartedActivity; install != null }
        assertEquals(Intent.ACTION_VIEW, install!!.action)
        assertEquals("application/vnd.android.package-archive", install!!.type)
    }
}
