/*
 * Hosts the child-mode settings screen in Compose, sharing one ChildModeViewModel with it and
 * passing it the route from the launch arguments. The activity finishes when the view model's
 * close signal reports true.
 */
package com.elberio.core_app.child

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.ui.graphics.Color
import com.elberio.atares.theme.AtaandroidTheme
import dagger.hilt.android.AndroidEntryPoint
import me.reezy.cosmo.ArgumentString

@AndroidEntryPoint
class ChildSettingActivity : Hilt_ChildSettingActivity() {
    private val viewModel by viewModels<ChildModeViewModel>()

    /**
     * Read from the launch arguments with "Start" and "navigate_to". The value is passed to
     * ChildSettingScreen and checked against "Addicted" below.
     */
    private val navTo by ArgumentString("Start", "navigate_to")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AtaandroidTheme(systemBarColor = Color.Transparent, snackbarHostState = viewModel.acquireSnackbarHost()) {
                ChildSettingScreen(viewModel = viewModel, navTo = navTo)
            }
        }
        // Observed with this activity as lifecycle owner. A false value leaves the activity open.
        viewModel.getCloseSignalLiveData().observe(this) { shouldClose ->
            if (shouldClose) {
                finish()
            }
        }
        // The addiction screen is tracked only when the activity is launched with the "Addicted"
        // route.
        if (navTo == "Addicted") {
            viewModel.staticApi.trackEvent("TEENAGER_MODE_ADDICT_SHOW")
        }
    }
}
