package com.elberio.core_app.setting

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import com.elberio.atares.theme.AtaandroidTheme
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingCommonActivity : Hilt_SettingCommonActivity() {
	/**
	 * The view model is scoped to this activity, so it survives configuration changes and is
	 * shared by the composed screen.
	 */
	private val viewModel by viewModels<SettingCommonViewModel>()
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		
		setContent {
			// Theme keeps its default flags; only the snackbar host is supplied
			AtaandroidTheme(snackbarHostState = viewModel.acquireSnackbarHost()) {
				Surface(
					modifier = Modifier.fillMaxSize(),
	                color = MaterialTheme.colorScheme.background
				) {
					SettingCommonScreen(viewModel)
				}
			}
		}
		
		// This observer is not tied to the activity lifecycle; only a true value finishes the
		// screen, and false is ignored.
		viewModel.closeSignalLiveData.observeForever {
			if (it) {
				finish()
			}
		}
	}
}
