/*
 * Builds the chat screen's centre-aligned top bar from caller-supplied state and callbacks. The
 * title slot draws a ChatScreenInfoColumn and the navigation slot a TooltipIconContent. The
 * actions slot shows either a retry button or a balloon-anchored icon, chosen by showRetry at each
 * composition. The balloon branch keeps its window in a remembered holder that the init callback
 * fills, and one coroutine scope serves both the delayed tooltip and the icon.
 */
package com.elberio.core_app.chat

import android.content.Context
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.elberio.atares.R
import com.elberio.baseui.common.SmallWhiteButton
import com.elberio.core_data.data.DlcInfo
import com.skydoves.balloon.compose.Balloon
import com.skydoves.balloon.compose.BalloonWindow
import com.skydoves.balloon.compose.rememberBalloonBuilder

/**
 * Owns no state of its own; each field is passed in, and State values are read only in composable
 * code, so their changes recompose the bar.
 */
internal class ChatTopBarContent(
    private val expanded: State<String>,
    private val info: DlcInfo?,
    private val shareVisible: State<MemoryBallUIInfo>,
    private val model: ChatViewModel,
    private val onBack: () -> Unit,
    private val keyboardController: SoftwareKeyboardController?,
    private val popupShown: MutableState<Boolean>,
    private val visibleState: MutableState<Boolean>,
    private val showRetry: State<Boolean>,
    private val context: Context,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    fun renderTopBar() {
        // A transparent container lets the screen behind show through; only 10 dp of horizontal
        // padding is added.
        CenterAlignedTopAppBar(
            title = { ChatScreenInfoColumn(expanded, info).drawInfoColumn() },
            modifier = Modifier.padding(horizontal = 10.dp, vertical = 0.dp),
            navigationIcon = { TooltipIconContent(shareVisible, model, onBack, keyboardController, popupShown, visibleState).drawTooltipIcon() },
            actions = { renderActions() },
            colors = TopAppBarDefaults.centerAlignedTopAppBarColors(containerColor = Color.Transparent),
        )
    }

    @Composable
    private fun RowScope.renderActions() {
        // Values remembered in the else branch belong to that branch, so while retry is shown they
        // are forgotten, and the window holder restarts at null when the branch returns.
        if (showRetry.value) {
            val retryMsg = stringResource(id = R.string.Q3)
            SmallWhiteButton(text = retryMsg, onClick = ShowQuitDialogAction(model, context))
        } else {
            // Stays null until the balloon reports its window through onWindowInitialized.
            val balloonWindow = remember { mutableStateOf<BalloonWindow?>(null) }
            val builder = rememberBalloonBuilder { BalloonBuilderConfigurer(this) }
            val scope = rememberCoroutineScope()
            // Keeps the same window callback as long as the state holder is unchanged
            val onWindowInitialized = remember(balloonWindow) { StoreWindowAction(balloonWindow) }

            // Arguments are positional, so their order must follow Balloon's parameter list; the
            // trailing lambda receives the window and draws the anchor icon.
            Balloon(
                Modifier,
                builder,
                null,
                LaunchDelayedTooltipAction(scope, balloonWindow),
                onWindowInitialized,
                ComposableSingletons.ChatScreenKt.lambda1,
            ) { window -> BalloonIconContent(scope, model, context).drawBalloonIcon(window) }
            stringResource(id = R.string.k0)
        }
    }

    private companion object {
        fun getWindow(state: MutableState<BalloonWindow?>): BalloonWindow? {
            return state.value
        }
        fun setWindow(state: MutableState<BalloonWindow?>, value: BalloonWindow?) {
            state.value = value
        }
    }
}
