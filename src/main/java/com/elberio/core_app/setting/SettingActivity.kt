package com.elberio.core_app.setting

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.elberio.atares.theme.AtaandroidTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingActivity: Hilt_SettingActivity() {
    private val viewModel: SettingActivityViewModel by viewModels()
    private val closeObserver = Observer<Boolean> {
        if (it) {
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AtaandroidTheme(snackbarHostState = viewModel.acquireSnackbarHost()) {
                SettingScreen(viewModel = viewModel)
            }
        }

        // Only a true value finishes the screen; false is ignored. It also finishes while the login
        // page that a logout opens covers it (the close comes 2 s later); removed at destroy.
        viewModel.getCloseSignalLiveData().observeForever(closeObserver)
    }

    override fun onDestroy() {
        viewModel.getCloseSignalLiveData().removeObserver(closeObserver)
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and uses whatever update response the view model holds, which stays
        // null until a newer version is found.
        viewModel.downloadApk()
    }
}
