/*
 * Builds the app's Material 3 theme and its window chrome. AtaandroidTheme applies a fixed light
 * color scheme and the custom Typography, and writes the status bar settings from a SideEffect. It
 * then provides composition locals for indication, the snackbar host state, selection colors and a
 * line-height-adjusted text style. Inside those locals it calls TransparentSystemBars, draws the
 * caller's content and lays AtaSnackBar over it, with the content and the snackbar sharing one
 * host state.
 */
package com.elberio.atares.theme

import android.app.Activity
import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.foundation.text.selection.TextSelectionColors
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.em
import androidx.core.view.WindowCompat
import com.elberio.atares.theme.local_provide.LocalSnackbarHostState
import com.google.accompanist.systemuicontroller.rememberSystemUiController

/**
 * Needs a BoxScope receiver for align(Alignment.Center). Shows only the message text, inside a
 * centered host inset 81dp on each side, and draws nothing when the host state is null.
 */
@Composable
fun BoxScope.AtaSnackBar(
    snackbarHostState: SnackbarHostState?
){
    snackbarHostState?.let {
        SnackbarHost(
            hostState = it,
            modifier = Modifier
                .padding(
                horizontal = 81.dp,
                vertical = 0.dp
            )
            .align(Alignment.Center)
            .background(
                Color.Black.copy(
                alpha = 0.8f),
                androidx.compose.foundation.shape.RoundedCornerShape(12.dp)
            ),
            snackbar = { data ->
                Snackbar(
                modifier = androidx.compose.ui.Modifier
                    .padding(
                    horizontal = 0.dp,
                    vertical = 0.dp
                )
                    .background(
                        Color.Black.copy(
                        alpha = 0.6f),
                        androidx.compose.foundation.shape.RoundedCornerShape(28.dp)
                    )
                    .background(Color.Black),
                containerColor = androidx.compose.material3.MaterialTheme.colorScheme.background,
                        contentColor = androidx.compose.material3.MaterialTheme.colorScheme.onPrimary,
                content = {
                    Text(
                        text = data.visuals.message,
                        style = androidx.compose.material3.MaterialTheme.typography.bodyLarge
                    )
                }
            )
            }
        )
    }
}

private val darkColorScheme = darkColorScheme(
    primary = Primary,
    secondary = Secondary,
    tertiary = Tertiary
)

/**
 * Supplies the scheme the theme always uses. Its background is also written to the status bar, and
 * roles not listed keep the lightColorScheme defaults.
 */
private val lightColorScheme = lightColorScheme(
    primary = White,
    onPrimary = Black,
    tertiary = LightTertiary,
    background = Background,
    onBackground = OnBackground,
    surfaceVariant = White,
    onSurfaceVariant = Black,
)

/**
 * The default host state is remembered across recompositions and handed to both
 * LocalSnackbarHostState and AtaSnackBar. A descendant that shows a message through the local
 * therefore sees it drawn by the overlay.
 */
@Composable
fun AtaandroidTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    dynamicColor: Boolean = true,
    systemBarColor: Color = Color.Transparent,
    snackbarHostState: SnackbarHostState = remember{ SnackbarHostState() },
    content: @Composable () -> Unit
) {
    // The light scheme is applied regardless of darkTheme and dynamicColor
    val colorScheme = lightColorScheme
    val view = LocalView.current
    // Tooling previews run in edit mode without a real Activity window, so the cast and the window
    // writes are skipped there.
    if (!view.isInEditMode) {
        SideEffect {
            // Requires the view's context to be the Activity itself, since a wrapped context would
            // fail this cast.
            val window = (view.context as Activity).window
            window.statusBarColor = colorScheme.background.toArgb()
            // A true darkTheme marks the status bar background as light, which makes the system
            // draw dark icons; false gives light icons.
            WindowCompat.getInsetsController(
                window,
                view
            ).isAppearanceLightStatusBars = darkTheme
        }
    }

    MaterialTheme(
        colorScheme = colorScheme,
        typography = Typography,
        content = {
            val selectionColors = TextSelectionColors(
                handleColor = TextFieldColor.cursorColor,
                backgroundColor = TextFieldColor.cursorColor.copy(alpha = 0.4f)
            )
            val defaultTextStyle = LocalTextStyle.current
            CompositionLocalProvider(
                LocalIndication provides AtaDefaultIndication,
                LocalSnackbarHostState provides snackbarHostState,
                LocalTextSelectionColors provides selectionColors,
                LocalTextStyle provides defaultTextStyle.copy(
                    lineHeight = 1.5.em,
                    platformStyle = PlatformTextStyle(includeFontPadding = false),
                    lineHeightStyle = LineHeightStyle(
                        alignment = LineHeightStyle.Alignment.Center,
                        trim = LineHeightStyle.Trim.None
                    )
                )
            ) {
                TransparentSystemBars(color = systemBarColor)
                // Content is drawn first and the snackbar after it, so the snackbar sits on top.
                // The Box also supplies the BoxScope that AtaSnackBar needs.
                Box {
                    content()
                    AtaSnackBar(
                        snackbarHostState = snackbarHostState
                    )
                }

            }

        },
    )
}

/**
 * Sets the status and navigation bar color through the Accompanist controller, always with light
 * icons. It also turns off enforced navigation bar contrast so that a transparent color is not
 * given a system scrim.
 */
@Composable
fun TransparentSystemBars(color: Color){
    val systemUiController = rememberSystemUiController()
    val useDarkIcons = false
    SideEffect { systemUiController.setSystemBarsColor(
        color = color,
        darkIcons = useDarkIcons,
        isNavigationBarContrastEnforced = false
    ) }
}
