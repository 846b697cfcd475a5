package com.elberio.core_app.character.build

import androidx.activity.ComponentActivity
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.isDialog
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elberio.atares.R
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.backend.BackendSession
import com.elberio.chat.statics.StaticModule
import com.elberio.core_data.Resp.ApiResp
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The AI avatar step: generated avatars open in a dialog, and turning to its next page generates again. */
@RunWith(RobolectricTestRunner::class)
class AvatarAIDialogTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @After
    fun tearDown() = BackendSession.stop()

    @Test
    fun turningToTheNextPageOfTheGeneratedAvatarsGeneratesAgain() {
        val retrofit = BackendSession.start()
        BackendSession.login("13800000091")
        val vm = CharacterAvatarAIScreenViewModel(ApiResp.provideCommonApi(retrofit), ApiResp.provideCharacterApi(retrofit),
            ApiResp.provideMemoryBallApi(retrofit), StaticModule().provideStatics(), BackendSession.app)
        // Counts how many times generatingFlow has emitted true; atomic because the collector runs
        // on whichever thread emits.
        val generations = AtomicInteger()
        // Dispatchers.Unconfined runs the collector on the emitting thread without dispatching, so
        // each true is counted where it is emitted.
        val counting = CoroutineScope(Dispatchers.Unconfined).launch { vm.generatingFlow.collect { if (it) generations.incrementAndGet() } }
        compose.setContent {
            // The view model's snackbar host is passed to the theme, so messages from the view
            // model can show.
            AtaandroidTheme(snackbarHostState = vm.acquireSnackbarHost()) { characterAvatarAIScreen(characterId = 1L, onAvatarSelect = {}, viewModel = vm) }
        }

        compose.onNodeWithText(BackendSession.app.getString(R.string.A)).performClick()
        // Waiting for both eight images and generating to be false means the first generation is
        // over, with the count at one.
        BackendSession.waitFor("the first avatars") { vm.genImagesFlow.value.size == 8 && !vm.generatingFlow.value }
        compose.waitForIdle()
        // The dialog's page dots: the second one turns to the next page.
        compose.onAllNodes(hasAnyAncestor(isDialog()) and SemanticsMatcher.expectValue(SemanticsProperties.Role, Role.Tab))[1].performClick()
        // Counting a second true, rather than checking the images, shows that a new generation
        // started.
        BackendSession.waitFor("a second generation") { generations.get() == 2 }
        counting.cancel()
    }
}
