/*
 * Shows a web page on a Compose screen: a Scaffold whose top bar holds the current page title and
 * a back icon, above an AtaWebView that loads the url argument. The title lives in a remembered
 * state string that the web view updates through onTitleChanged, and the bar's Text reads it, so
 * each title change recomposes the bar. The back icon always finishes the Activity, while the
 * onBack callback first steps back through the web view's history.
 */
package com.elberio.core_app.base

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.atares.theme.TitleTextColor
import com.elberio.baseui.base.BaseActivity
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.baseui.webview.AtaWebView
import com.elberio.utils.AsyncImage
import me.reezy.cosmo.ArgumentString

class H5Activity : BaseActivity() {

    /**
     * Unlike AtaNativeH5Activity, no key is passed here, so the argument is looked up under
     * whatever key ArgumentString uses by default.
     */
    private val url: String by ArgumentString()

    /**
     * The opt-in is required because TopAppBar and TopAppBarDefaults are marked experimental in
     * Material 3.
     */
    @OptIn(ExperimentalMaterial3Api::class)
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            AtaandroidTheme {
                // Starts empty, so the bar shows no title until the first report; remember keeps
                // the value across recompositions but not across Activity recreation.
                val title = remember { mutableStateOf("") }

                Scaffold(
                    topBar = {
                        TopAppBar(
                            title = {
                                Text(
                                    text = title.value,
                                    fontSize = 15.sp,
                                    color = TitleTextColor
                                )
                            },

                            modifier = Modifier.padding(horizontal = 10.dp, vertical = 0.dp),

                            navigationIcon = {

                                AsyncImage(
                                    data = com.elberio.atares.R.drawable.ic_back,
                                    contentDescription = null,
                                    modifier = Modifier
                                        .size(36.dp)
                                        .noRippleClickable(onClick = {
                                            finish()
                                        })
                                )
                            },
                            colors = TopAppBarDefaults.topAppBarColors(
                                containerColor = Color.Transparent
                            )
                        )
                    },
                    containerColor = MaterialTheme.colorScheme.background,
                    contentColor = MaterialTheme.colorScheme.onBackground
                ) { paddingValues ->
                    Box(modifier = Modifier.padding(paddingValues)) {
                        // A null title is stored as an empty string because the state holds a
                        // non-null String.
                        AtaWebView(
                            url = url,
                            onTitleChanged = {
                                title.value = it ?: ""
                            },
                            onBack = {
                                if (it?.canGoBack() == true) {
                                    // Reached only for a non-null web view with history, because a
                                    // null one makes the comparison false and falls through to
                                    // finish().
                                    it?.goBack() // 网页内部后退
                                } else {
                                    finish() // 当前Activity后退
                                }
                            }
                        )
                    }

                }
            }
        }
    }


}
