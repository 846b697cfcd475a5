/*
 * Hosts the comment notification screen. onCreate gives the NotifySubViewModel a uid, then
 * composes NotifyCommentScreen inside the app theme, exposing the view model's staticApi through
 * LocalStaticApi. It closes the activity when the view model signals close, and records an entry
 * event.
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
class NotifyCommentActivity : Hilt_NotifyCommentActivity() {
    private val viewModel by viewModels<NotifySubViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The uid is set before setContent, so it is already in place when the screen first
        // composes.
        viewModel.setUid("svr_3002")

        setContent {
            AtaandroidTheme {
                CompositionLocalProvider(
                    LocalStaticApi provides viewModel.staticApi
                ) {
                    NotifyCommentScreen(viewModel)
                }
            }
        }


        // The LiveData observer is bound to this activity's lifecycle. Only a true value calls
        // finish; false is ignored.
        viewModel.getCloseSignalLiveData().observe(this) {
            if (it) {
                finish()
            }
        }

        viewModel.staticApi.trackEvent("NOTIFICATION_COMMENT_ENTER")

    }

}
