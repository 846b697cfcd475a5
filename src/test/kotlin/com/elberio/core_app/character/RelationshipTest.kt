/*
 * Drives the character screen's relationship dialog with Compose test input on a fixed
 * w360dp-h760dp screen. start() starts the session and logs a user in the way the app stores a
 * login. The test finds the character named Luna in the "feature" list, loads it into
 * CharacterActivityViewModel, and renders CharacterScreen inside AtaandroidTheme. It picks a
 * nickname and description through the UI, then reads the character back from the API to check
 * both were stored.
 */
package com.elberio.core_app.character

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import com.elberio.ata_android.child.ChildModeApiImpl
import com.elberio.ata_android.push.SystemPushModule
import com.elberio.ata_android.share.ShareImpl
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.backend.BackendSession
import com.elberio.baseui.base.ReportViewModel
import com.elberio.chat.statics.StaticByteDanceImpl
import com.elberio.core_data.Resp.ApiResp
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.CharactersReq
import com.norvonor.httplib.core.HttpResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The user's relationship with a character, set on the character page. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h760dp")
class RelationshipTest {
    @get:Rule
    val compose = createComposeRule()

    @Before
    fun start() {
        BackendSession.start()
        BackendSession.login("13800000125")
    }

    @After
    fun stop() = BackendSession.stop()

    @Test
    fun aNicknamePickedForTheRelationshipIsSentWithIt() {
        val retrofit = BackendSession.retrofit
        val characters = ApiResp.provideCharacterApi(retrofit)
        val feed = runBlocking { characters.listCharacters(CharactersReq("feature", gender = null)) as HttpResult.Success }
        val luna = feed.data.items.first { it.chname == "Luna" }.cid
        val page = CharacterActivityViewModel(
            characters, StaticByteDanceImpl(), ShareImpl(), ApiResp.provideDlcApi(retrofit),
            ChildModeApiImpl(ApiResp.provideUserApi(retrofit)), SystemPushModule.instance.createPush(ApiResp.provideAtaPushApi(retrofit)),
        )
        page.setCharacterId(luna)
        // The screen is set only after the character has loaded, so it renders the loaded state.
        BackendSession.waitFor("the character") { !page.uiStateFlow.value.loading }
        compose.setContent {
            AtaandroidTheme { CharacterScreen(page, ReportViewModel(ApiResp.provideUserApi(retrofit), StaticByteDanceImpl())) }
        }

        // The relationship block opens the dialog; tapping its read-only nickname field opens the picker.
        compose.onNodeWithText("x2").performClick()
        // Matches the single node whose IsEditable is false; onNode fails if there are none or
        // several.
        compose.onNode(SemanticsMatcher.expectValue(SemanticsProperties.IsEditable, false)).performClick()
        // More than one node accepts text at this point, so onLast sends the input to the last one
        // in the tree.
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Stargazer")
        // The labels o, x2, N3 and V are matched as the texts they are.
        compose.onNodeWithText("o").performClick()
        // The picked nickname now shows in the dialog before the description step.
        compose.onNodeWithText("Stargazer").assertExists()

        compose.onNodeWithText("N3").performClick()
        compose.onAllNodes(hasSetTextAction()).onLast().performTextInput("Old friends from the observatory")
        compose.onNodeWithText("V").performClick()
        // Waits on the view model's roleNickname, so the save round trip has finished before the
        // server is read.
        BackendSession.waitFor("the relationship") { page.characterInfoFlow.value?.roleNickname == "Stargazer" }
        val stored = runBlocking { (characters.getCharacterInfo(CharacterInfoReq(luna)) as HttpResult.Success).data }
        assertEquals("Stargazer" to "Old friends from the observatory", stored.roleNickname to stored.roleDescribe)
    }
}
