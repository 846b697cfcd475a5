/*
 * Shows the likes notification feed. onCreate points a NotifySubViewModel at account svr_3001 and
 * renders NotifyZanScreen inside the app theme. It then finishes the page when the view model
 * signals close, and records an entry event.
 */
package com.elberio.core_app.notify

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.core_app.utils.LocalStaticApi
import dagger.hilt.android.AndroidEntryPoint

/** The likes feed (IM account svr_3001), built like NotifyCommentActivity. */
@AndroidEntryPoint
class NotifyZanActivity : Hilt_NotifyZanActivity() {
    private val viewModel by viewModels<NotifySubViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The account is set before setContent and the close observer, so the view model has it
        // before the screen is built.
        viewModel.setUid("svr_3001")

        setContent {
            AtaandroidTheme(snackbarHostState = viewModel.acquireSnackbarHost()) {
                // Composables below this point can read the view model's staticApi through
                // LocalStaticApi.
                CompositionLocalProvider(LocalStaticApi provides viewModel.staticApi) {
                    NotifyZanScreen(viewModel)
                }
            }
        }

        // Only a true signal closes the page; false is ignored.
        viewModel.getCloseSignalLiveData().observe(this) {
            if (it) {
                finish()
            }
        }

        viewModel.staticApi.trackEvent("NOTIFICATION_LIKE_ENTER")
    }
}
