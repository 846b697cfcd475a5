/*
 * Hosts a Compose settings screen in a Hilt activity, with one view model shared by the activity
 * and the screen. The screen has a back icon and one toggle row. The back icon asks the view model
 * to close, and the activity finishes once the view model's close-signal LiveData emits true. The
 * toggle's checked state is read from the view model's enabledFlow, and each tap passes the
 * current context to toggleEnabled.
 */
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
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.ripple
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.character.popup.SettingItem
import com.elberio.utils.AsyncImage

@AndroidEntryPoint
class SettingCommonActivity : Hilt_SettingCommonActivity() {
	/**
	 * viewModels scopes the instance to this activity, so the composable and the close observer
	 * below work on the same view model and it survives configuration changes.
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
		
		// This observer is tied to the activity lifecycle; only a true value finishes the
		// screen, and false is ignored.
		viewModel.getCloseSignalLiveData().observe(this) {
			if (it) {
				finish()
			}
		}
	}
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingCommonScreen(viewModel: SettingCommonViewModel) {
    // Built once here and extended with autoCloseKeyBoard on the Scaffold, so the background and
    // full width apply to the whole scaffold.
    val modifier = Modifier
        .background(MaterialTheme.colorScheme.background)
        .fillMaxWidth()
    // Read during composition because the click lambda that needs it runs outside composable
    // scope, where LocalContext.current cannot be read.
    val context = LocalContext.current
    Scaffold(
        containerColor = Color.White,
        contentColor = Color.White,
        topBar = {
            TopAppBar(
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 0.dp),
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.White
                ),
                title = {},
                navigationIcon = {
                    AsyncImage(
                        R.drawable.ic_back,
                        null,
                        modifier = Modifier
                            .size(36.dp)
                            .noRippleClickable {
                                // Nothing is finished here; the activity's close-signal observer
                                // calls finish.
                                viewModel.closeActivity()
                            }
                    )
                }
            )
        },
        modifier = modifier.autoCloseKeyBoard()
    ) { paddingValues ->
        CompositionLocalProvider(
            LocalTextStyle provides LocalTextStyle.current.merge(TextStyle(fontSize = 15.sp)),//整体的默认字体大小
            LocalContentColor provides BtnColor.textColor,//整体的默认字体颜色
        ) {
            // collectAsState with no initial value only applies to a StateFlow, so the first frame
            // uses the flow's current value and later emissions recompose this block.
            val enabledFlow by viewModel.enabledFlow.collectAsState()
            // Applying the scaffold's padding keeps the rows below the top app bar instead of
            // under it.
            Column(modifier = Modifier.padding(paddingValues)) {
                Column {
                    Spacer(modifier = Modifier.height(19.dp))
                    // checked comes only from enabledFlow, so the row shows a new state only after
                    // the view model updates that flow.
                    SettingItem(content = stringResource(id = R.string.enter_to_send_msg), checked = enabledFlow) {
                        viewModel.toggleEnabled(context)
                    }
                    Spacer(Modifier.height(40.dp))
                }
                // A thick divider in the ripple color closes off this group of settings.
                Divider(thickness = 6.dp, color = ripple)
            }
        }
    }
}
