/*
 * Hosts the notification screen by setting Compose content inside the app theme, with the snackbar
 * host taken from the view model. It provides the view model's staticApi through LocalStaticApi to
 * NotifyMainScreen. The activity finishes when the view model's close signal is true, forwards
 * onResume, and logs an entry event on each onCreate.
 */
package com.elberio.core_app.notify

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.runtime.CompositionLocalProvider
import androidx.lifecycle.Observer
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.core_app.utils.LocalStaticApi
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint class NotifyActivity : Hilt_NotifyActivity() {
    val viewModel:NotifyViewModel by viewModels()
    /**
     * Only a true value closes the screen, and false is ignored.
     */
    private val closeObserver = Observer<Boolean>{if(it)finish()}
    override fun onCreate(savedInstanceState:Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AtaandroidTheme(snackbarHostState = viewModel.acquireSnackbarHost()) {
                CompositionLocalProvider(LocalStaticApi provides viewModel.staticApi){NotifyMainScreen(viewModel)}}}
        // observeForever is not tied to the lifecycle, so the removeObserver call in onDestroy is
        // required.
        viewModel.getCloseSignalLiveData().observeForever(closeObserver)
        viewModel.staticApi.trackEvent("NOTIFICATION_SYSTEM_ENTER")}
    override fun onResume() {
        super.onResume();viewModel.onResume()}
    override fun onDestroy() {
        viewModel.getCloseSignalLiveData().removeObserver(closeObserver);super.onDestroy()}}
