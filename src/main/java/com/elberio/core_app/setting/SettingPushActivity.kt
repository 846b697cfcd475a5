/*
 * Shows a settings screen with a single push notification switch and closes itself on request from
 * its view model. The activity builds the Compose tree in onCreate, and the same view model
 * instance is passed to SettingPushScreen. That view model also provides the snackbar host, the
 * switch state as a flow and a close signal as LiveData. Taps on the back icon and the switch go
 * to the view model, which updates the state the screen draws.
 */
package com.elberio.core_app.setting

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.lifecycle.Observer
import com.elberio.atares.theme.AtaandroidTheme
import dagger.hilt.android.AndroidEntryPoint
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Divider
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Scaffold
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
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
class SettingPushActivity : Hilt_SettingPushActivity() {

    /**
     * viewModels() gives an activity-scoped lazy delegate, so every getViewModel() call returns
     * the same instance, created on first access.
     */
    private val viewModelLazy: Lazy<SettingPushActivityViewModel> = viewModels()

    fun getViewModel(): SettingPushActivityViewModel {
        return viewModelLazy.value
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            // The theme takes its snackbar host from the view model, so messages the view model
            // posts there appear on this screen.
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
        getViewModel().getCloseSignalLiveData().observe(this, Observer {
            // Only a true emission finishes the activity; a false value leaves it open. Observing
            // with this activity as owner stops delivery once it is destroyed.
            if (it)
                finish()
        })
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingPushScreen(viewModel: SettingPushActivityViewModel) {
    // Read during composition and handed to onClickPushSwitch, since the click lambda runs outside
    // composition.
    val ctx = LocalContext.current
    // The Scaffold's containers are transparent so the Surface background set in onCreate shows
    // through; its padding is applied to the inner Column to keep content below the top bar.
    Scaffold(
        modifier = Modifier
            .background(MaterialTheme.colorScheme.background)
            .fillMaxSize()
            .autoCloseKeyBoard(),
        topBar = {
            TopAppBar(
                title = {},
                modifier = Modifier.padding(horizontal = 10.dp, vertical = 0.dp),
                navigationIcon = {
                    AsyncImage(
                        R.drawable.ic_back,
                        null,
                        Modifier
                            .size(36.dp)
                            .noRippleClickable {
                                // The back icon does not finish the activity itself; it goes
                                // through the view model, whose close signal is observed in
                                // onCreate.
                                viewModel.closeActivity()
                            },
                    )
                },
                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
            )
        },
        containerColor = Color.Transparent,
        contentColor = Color.Transparent,
    ) { padding ->
        CompositionLocalProvider(
            LocalTextStyle.provides(LocalTextStyle.current.merge(TextStyle(fontSize = 15.sp))),
            LocalContentColor provides BtnColor.textColor,
        ) {
            // collectAsState recomposes whenever the flow emits, so the switch shows the view
            // model's value rather than keeping its own.
            val pushEnabledState = viewModel.enabledPushState.collectAsState()
            Column(modifier = Modifier.padding(padding)) {
                Column {
                    Spacer(modifier = Modifier.height(19.dp))
                    // A tap only calls onClickPushSwitch; the switch appears to change only after
                    // the view model updates enabledPushState.
                    SettingItem(
                        stringResource(R.string.setting_push_notification),
                        pushEnabledState.value,
                        onClick = { viewModel.onClickPushSwitch(ctx) },
                    )
                    Spacer(modifier = Modifier.height(40.dp))
                }
                Divider(thickness = 6.dp, color = ripple)
            }
        }
    }
}
