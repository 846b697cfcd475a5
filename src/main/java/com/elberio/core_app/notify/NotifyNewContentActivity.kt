/*
 * Hosts the new-content notification screen, with the same steps as the comment screen: set a uid,
 * compose the screen with staticApi provided through LocalStaticApi, finish on a true close
 * signal, and log entry.
 */
package com.elberio.core_app.notify

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.core_app.utils.LocalStaticApi
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class NotifyNewContentActivity : Hilt_NotifyNewContentActivity() {
    private val viewModel by viewModels<NotifySubViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.setUid("svr_3003")

        setContent {
            // Unlike the comment screen, this one passes the view model's snackbar host state to
            // the theme, so snackbars sent through that host can appear here.
            AtaandroidTheme(snackbarHostState = viewModel.acquireSnackbarHost()) {
                CompositionLocalProvider(
                    LocalStaticApi provides viewModel.staticApi
                ) {
                    NotifyNewContentScreen(viewModel)
                }
            }
        }


        // Only a true value from the close signal finishes the activity.
        viewModel.getCloseSignalLiveData().observe(this) {
            if (it) {
                finish()
            }
        }

        viewModel.staticApi.trackEvent("NOTIFICATION_NEW_ENTER")

    }

}
