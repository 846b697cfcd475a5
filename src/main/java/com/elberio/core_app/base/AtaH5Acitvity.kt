/*
 * Shows a web page inside a Compose screen, with a top bar that holds the page title and a back
 * icon. The page address and the full-screen flag come from the activity's arguments. renderScreen
 * keeps two remembered states: the page title and whether the page has reported that it finished
 * loading. It passes both to the top bar and to the content. The web view fills in the title
 * through its title callback and sets the loaded flag when the page sends the loadend uri; in
 * full-screen mode that flag hides the top bar.
 */
package com.elberio.core_app.base

import android.os.Bundle
import android.webkit.WebSettings
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.atares.theme.canvas
import com.elberio.baseui.base.BaseActivity
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.baseui.webview.AtaWebView
import com.elberio.utils.AsyncImage
import com.elberio.utils.log.EasyLog
import me.reezy.cosmo.ArgumentBoolean
import me.reezy.cosmo.ArgumentString
import kotlin.random.Random

class AtaH5Acitvity : BaseActivity() {

    private val url: String by ArgumentString(key = "url")
    /**
     * Defaults to false when the launching intent carries no full_screen argument.
     */
    private val fullScreen: Boolean by ArgumentBoolean(false, "full_screen")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EasyLog.log("full=$fullScreen, $url")
        setContent {
            AtaandroidTheme {
                renderScreen()
            }
        }
    }

    @Composable
    private fun renderScreen() {
        // Starts false, so even in full-screen mode the top bar stays visible until the page sends
        // the loadend uri.
        val loadend = remember {
            mutableStateOf(false)
        }
        // Starts empty and is filled from the web view's title callback; a null title is stored as
        // an empty string.
        val title = remember {
            mutableStateOf("")
        }
        Scaffold(
            topBar = {
                renderTopBar(loadend, title)
            },
            containerColor = MaterialTheme.colorScheme.background,
            contentColor = MaterialTheme.colorScheme.onBackground
        ) {
            renderContent(it, title, loadend)
        }
    }

    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    private fun renderTopBar(loadend: MutableState<Boolean>, title: MutableState<String>) {
        // In full-screen mode the bar is hidden once the page reports it has loaded
        if (fullScreen.not() || loadend.value.not()) {
            // The container is transparent, so the web page can show behind the bar when the
            // content is not padded.
            TopAppBar(
                title = {
                    renderTitle(title)
                },
                modifier = Modifier.padding(10.dp, 0.dp),
                navigationIcon = {
                    renderBackIcon()
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent
                )
            )
        }
    }

    @Composable
    private fun renderTitle(title: MutableState<String>) {
        Text(
            text = title.value,
            color = canvas,
            fontSize = 15.sp,
        )
    }

    @Composable
    private fun renderBackIcon() {
        AsyncImage(
            data = R.drawable.ic_back,
            contentDescription = null,
            modifier = Modifier
                .size(36.dp)
                .noRippleClickable {
                    // Closes the screen directly and skips the page's own history, unlike the back
                    // handling passed to the web view.
                    closeActivity()
                }
        )
    }

    private fun closeActivity() {
        finish()
    }

    @Composable
    private fun renderContent(
        padding: PaddingValues,
        title: MutableState<String>,
        loadend: MutableState<Boolean>
    ) {
        var modifier = Modifier.fillMaxSize()
        // In full-screen mode the scaffold padding is skipped, so the page draws under the top bar
        // for as long as the bar is still shown.
        if (fullScreen.not()) {
            modifier = modifier.padding(padding)
        }
        Box(
            modifier = modifier,
            contentAlignment = Alignment.Center
        ) {
            // The navigation bar inset in pixels; for example, a 48dp bar at density 2.75 gives
            // 132.
            val bottom = WindowInsets.Companion.navigationBars.getBottom(LocalDensity.current)
            // The page gets the inset height and a random value to bypass caching
            val fullUrl = if (url.contains("?")) {
                "$url&navHeight=$bottom&rand=${Random(System.currentTimeMillis()).nextInt()}"
            } else {
                "$url?navHeight=$bottom&rand=${Random(System.currentTimeMillis()).nextInt()}"
            }
            AtaWebView(
                modifier = Modifier.fillMaxSize(),
                url = fullUrl,
                onTitleChanged = {
                    title.value = it ?: ""
                },
                onBack = {
                    if (it != null && it.canGoBack()) {
                        it.goBack()
                    } else {
                        finish()
                    }
                },
                onSettingsConfigured = {
                    if (it != null) {
                        // The settings are applied only when the web view hands over a non-null
                        // settings object.
                        it.javaScriptEnabled = true
                        it.domStorageEnabled = true
                        it.allowFileAccess = false
                        it.allowContentAccess = false
                        it.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                        it.setSupportZoom(true)
                        it.useWideViewPort = true
                        it.loadWithOverviewMode = true
                    }
                },
                onAtaUri = {
                    EasyLog.log("onSchema=$it")
                    when {
                        // Matches on the uri path alone; a uri whose path is neither goback nor
                        // loadend is only logged.
                        it.path == AtaSchema.goback.path -> {
                            finish()
                        }

                        it.path == AtaSchema.loadend.path -> {
                            // Changing this state recomposes the top bar, which disappears at this
                            // point in full-screen mode.
                            loadend.value = true
                        }
                    }
                }
            )
        }
    }
}
