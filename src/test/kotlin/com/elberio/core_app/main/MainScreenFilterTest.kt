/*
 * Drives the gender filter in the header of the composed main page. After the featured tab shows
 * Luna, opening the All control and picking Man must drop her and show Professor Li, which shows
 * the feed was loaded again with the chosen gender.
 */
package com.elberio.core_app.main

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elberio.backend.BackendSession
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The home feed's gender filter, chosen in the main page's header. */
@RunWith(RobolectricTestRunner::class)
class MainScreenFilterTest {
    @get:Rule
    val compose = createComposeRule()

    @Before
    fun start() {
        BackendSession.start()
        BackendSession.login("13800000122")
    }

    @After
    fun stop() = BackendSession.stop()

    /**
     * True when at least one node shows the text. Unlike onNodeWithText, it does not fail when
     * there are none or several, so it can sit inside waitUntil.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    @Test
    fun choosingAGenderInTheHeaderReloadsTheFeedWithIt() {
        compose.showMainPage(BackendSession.retrofit)
        // The first tab (featured) opens with Luna, a woman, at its top.
        compose.waitUntil(30_000) { shown("Luna") }

        compose.onNodeWithText("All").performClick()
        compose.onNodeWithText("Man").performClick()
        compose.waitUntil(30_000) { !shown("Luna") && shown("Professor Li") }
        // The chosen gender stays shown in the header.
        compose.onNodeWithText("Man").assertExists()
    }
}
