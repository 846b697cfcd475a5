package com.elberio.core_app.setting

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import com.elberio.atares.theme.AtaandroidTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingActivity: Hilt_SettingActivity() {
    private val viewModel: SettingActivityViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AtaandroidTheme(snackbarHostState = viewModel.acquireSnackbarHost()) {
                SettingScreen(viewModel = viewModel)
            }
        }

        // Only a true value finishes the screen; false is ignored.
        viewModel.getCloseSignalLiveData().observeForever {
            if (it) {
                finish()
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume and uses whatever update response the view model holds, which stays
        // null until a newer version is found.
        viewModel.downloadApk()
    }
}
