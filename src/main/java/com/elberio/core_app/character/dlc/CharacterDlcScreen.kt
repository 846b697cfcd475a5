/*
 * Shows a multi-step creator whose title and body are chosen by the screen value the view model
 * emits on screenStateFlow. Alert, dlc info, selected avatar and screen state are each collected
 * from CharacterDlcCreatorViewModel as Compose state, and user actions are passed back as
 * view-model calls, so the page changes only when the view model publishes a new screen value.
 * Create shows the info form. Avatar and Avatar_AI share the avatar page, and Avatar_AI also
 * slides an AI avatar overlay over it. Any other screen value gives no title and an empty body.
 */
package com.elberio.core_app.character.dlc

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.Paddings
import com.elberio.atares.theme.canvas
import com.elberio.baseui.base.AtaAlertDialog
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.character.build.characterAvatarAIScreen
import com.elberio.core_data.data.Const
import com.elberio.utils.AsyncImage

/**
 * The opt-in is needed because TopAppBar and TopAppBarDefaults are experimental Material 3 APIs.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun CharacterDlcScreen(viewModel: CharacterDlcCreatorViewModel) {
    // The context is read here, in composable scope, because the back icon's click lambda is not
    // composable and cannot read LocalContext itself.
    val context = LocalContext.current
    // The dialog is composed ahead of the Scaffold and gets the latest alert value on every
    // recomposition.
    val alert by viewModel.alertDialogFlow.collectAsState()
    AtaAlertDialog(alert)

    val dlcInfo by viewModel.dlcInfoFlow.collectAsState()
    val selectedAvatar by viewModel.avatarUrlFlow.collectAsState()
    val currentScreen by viewModel.screenStateFlow.collectAsState()

    // This resolves to a string resource id, or null. With null, the title slot draws nothing: a
    // screen value outside the three listed leaves a bar with only the back icon.
    val title = when (currentScreen) {
        Const.CharacterCreatorScreen.Create -> R.string.n1
        Const.CharacterCreatorScreen.Avatar -> R.string.B0
        Const.CharacterCreatorScreen.Avatar_AI -> R.string.f1
        else -> null
    }

    // The back icon is a 36dp image with noRippleClickable, so tapping it calls goBack with the
    // captured context and shows no ripple.
    Scaffold(
        modifier = Modifier.autoCloseKeyBoard(),
        topBar = {
            TopAppBar(
                title = {
                    title?.let { titleRes ->
                        Text(
                            stringResource(titleRes),
                            color = canvas,
                            fontSize = 15.sp
                        )
                    }
                },
                modifier = Modifier.padding(
                    horizontal = 10.dp,
                    vertical = 0.dp
                ),
                navigationIcon = {
                    AsyncImage(
                        data = R.drawable.d,
                        modifier = Modifier
                            .size(36.dp)
                            .noRippleClickable(onClick = {
                                viewModel.goBack(context)
                            }),
                        contentDescription = null,
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Unspecified
                )
            )
        },
        containerColor = Color.Unspecified, contentColor = Color.Unspecified
    ) {
        // Applying the Scaffold's content padding keeps each page below the top bar.
        Box(
            modifier = Modifier.padding(it),
            contentAlignment = Alignment.TopStart
        ) {
            // Each emission of screenStateFlow recomposes this branch, so switching screens swaps
            // the whole body.
            when (currentScreen) {
                Const.CharacterCreatorScreen.Create -> {
                    Box(
                        modifier = Modifier.padding(
                            start = Paddings.horizontal,
                            end = Paddings.vertical
                        )
                    ) {
                        // Edits flow out through setDlcInfo and come back in through dlcInfoFlow
                        // as data. The form therefore always shows the view model's copy of the
                        // info, not local state.
                        DlcCreatePage(
                            data = dlcInfo,
                            onChangeData = {
                                viewModel.setDlcInfo(it)
                            },
                            onNext = {
                                viewModel.onNext(it)
                            },
                            onShowSnack = {
                                viewModel.showSnackbar(it)
                            }
                        )
                    }
                }

                // Both values compose the avatar page. In Avatar_AI the overlay below is a later
                // child of the same Box, so it is drawn on top of the page rather than replacing
                // it.
                Const.CharacterCreatorScreen.Avatar, Const.CharacterCreatorScreen.Avatar_AI -> {
                    Box(
                        modifier = Modifier.padding(
                            start = Paddings.horizontal,
                            end = Paddings.vertical
                        )
                    ) {
                        // Choosing an avatar here calls startAiAvatar; the overlay reports the
                        // pick through onAvatarSelected, and name is read back from
                        // avatarUrlFlow.
                        DlgAvatarPage(
                            data = dlcInfo,
                            showSnackbar = {
                                viewModel.showSnackbar(it)
                            },
                            onAddAvatar = {
                                viewModel.startAiAvatar()
                            },
                            onSelectedAvatar = {
                            },
                            onCreateDlc = {
                                viewModel.onCreateDlc()
                            },
                            name = selectedAvatar
                        )
                    }


                    // The overlay is composed in both Avatar and Avatar_AI so its exit can animate
                    // when the screen goes from Avatar_AI back to Avatar. A jump from Avatar_AI
                    // straight to Create removes this branch, so no slide-out plays. The offset
                    // lambdas return the full width, so the overlay enters from the right edge and
                    // leaves through it. The surface background hides the avatar page underneath.
                    AnimatedVisibility(
                        visible = currentScreen == Const.CharacterCreatorScreen.Avatar_AI,
                        modifier = Modifier
                            .background(MaterialTheme.colorScheme.surface)
                            .noRippleClickable {
                                // absorbs clicks on the overlay
                            },
                        enter = slideInHorizontally(initialOffsetX = { it }),
                        exit = slideOutHorizontally(targetOffsetX = { it })
                    ) {
                        // Because this is collected inside the animated content, avatarInfoFlow is
                        // only observed while the overlay is shown or animating.
                        val avatarInfo by viewModel.avatarInfoFlow.collectAsState()
                        // No character object is passed here; only viewModel.characterId
                        // identifies it. Back is turned off, so the overlay is left through this
                        // screen's own state.
                        characterAvatarAIScreen(
                            modifier = Modifier,
                            characterId = viewModel.characterId,
                            character = null,
                            onAvatarSelect = {
                                viewModel.onAvatarSelected(it)
                            },
                            avatarInfo = avatarInfo,
                            backTitle = stringResource(R.string.B0),
                            onBack = null
                        )


                    }

                }

                else -> {}
            }
        }
    }
}
