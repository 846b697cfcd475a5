package com.elberio.core_app.setting

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.Observer
import com.elberio.atares.theme.AtaandroidTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingPushActivity : Hilt_SettingPushActivity() {

    /**
     * Created on first access and scoped to this activity, so the screen and the close observer
     * share one instance that outlives configuration changes.
     */
    private val viewModelLazy: Lazy<SettingPushActivityViewModel> = viewModels()

    fun getViewModel(): SettingPushActivityViewModel {
        return viewModelLazy.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AtaandroidTheme(
                snackbarHostState = getViewModel().acquireSnackbarHost()
            ) {
                // A surface container using the 'background' color from the theme
                Surface(
                    modifier = Modifier.fillMaxSize(),
                    color = MaterialTheme.colorScheme.background
                ) {
                    SettingPushScreen(getViewModel())
                }
            }
        }
        // Close the screen once the view model signals it
        getViewModel().getCloseSignalLiveData().observeForever(Observer {
            // Only a true value closes the screen; false leaves it open.
            if (it)
                finish()
        })
    }
}
