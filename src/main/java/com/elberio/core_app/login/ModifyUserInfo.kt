package com.elberio.core_app.login

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.atares.theme.canvas
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.utils.AsyncImage
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt needs this annotation so that viewModels() can supply the injected ModifyUserViewModel.
 */
@AndroidEntryPoint
class ModifyUserInfo : ComponentActivity(){

    /**
     * Scoped to this activity, so the same instance survives configuration changes and keeps its
     * state and close signal.
     */
    private val viewModel:ModifyUserViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContent {
            // The snackbar host comes from the view model, so messages it raises show inside this
            // theme.
            AtaandroidTheme(acquireSnackbarHost = viewModel.acquireSnackbarHost()) {
                Box(modifier = Modifier
                    .fillMaxSize()
                    .background(MaterialTheme.colorScheme.background),
                    contentAlignment = Alignment.TopStart) {

                    // The Scaffold and its colors are transparent so the Box background shows
                    // through. Content takes only the top inset from the Scaffold, with fixed 17dp
                    // sides and a 50dp bottom.
                    Scaffold(
                        modifier = autoCloseKeyBoard(
                            Modifier
                                .background(Color.Transparent)
                                .fillMaxSize()
                        ),
                        topBar = {
                            val columnMode = Modifier
                                .padding(horizontal = 10.dp,vertical = 0.dp)
                            val topBarColors =
                                TopAppBarDefaults.topAppBarColors(
                                    containerColor = Color.Transparent
                                )
                            TopAppBar(
                                title = {
                                    Text(text = stringResource(id = R.string.t2),
                                        modifier = Modifier.align(Alignment.Center),
                                        color = canvas,
                                        fontSize = 15.sp
                                    )
                                },
                                modifier = columnMode,
                                navigationIcon = {
                                    AsyncImage(
                                        res = R.drawable.d,
                                        modifier = Modifier
                                            .size(36.dp)
                                            .noRippleClickable{
                                                // The click only notifies the view model. The
                                                // activity itself finishes in the
                                                // closeSignalLiveData observer below, so every close
                                                // request goes through that signal.
                                                viewModel.close()
                                            },
                                        contentDescription = null
                                    )
                                },
                                colors = topBarColors
                            )
                        },
                        containerColor = Color.Transparent,
                        contentColor = Color.Transparent
                    ) { padding ->
                        ModifyUserScreen(modifier =
                        Modifier.padding(
                            start = 17.dp,
                            top = padding.calculateTopPadding(),
                            end = 17.dp,
                            bottom = 50.dp
                        ),
                            viewModel)
                    }
                }
            }
        }

        // observeForever is not tied to the lifecycle, so the signal is acted on even while the
        // activity is stopped. Only a true value finishes the screen, and false is ignored.
        viewModel.closeSignalLiveData.observeForever{
            if (it)finish()
        }

    }
}
