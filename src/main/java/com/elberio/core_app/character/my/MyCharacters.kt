package com.elberio.core_app.character.my

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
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
import com.elberio.atares.theme.AppTheme
import com.elberio.atares.theme.getCanvas
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.main.MyCreatedCharacters
import com.elberio.utils.AsyncImage
import com.elberio.utils.log.EasyLog
import dagger.hilt.android.AndroidEntryPoint
import me.reezy.cosmo.ArgumentParcelable

@AndroidEntryPoint
class MyCharacters : Hilt_MyCharacters() {
    /**
     * Read from the launch arguments, with an empty MyCreatedCharacters() as the default.
     */
    private val characters by ArgumentParcelable(MyCreatedCharacters())
    private val viewModel by viewModels<MyCharactersViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        EasyLog.log("$characters")

        setContent {
            AppTheme(snackBarHostState = viewModel.acquireSnackbarHost()) {
                Box(contentAlignment = Alignment.TopEnd, modifier = Modifier.fillMaxSize()) {
                    Scaffold(
                        modifier = autoCloseKeyBoard(Modifier.fillMaxSize()),
                        topBar = {
                            TopAppBar(
                                title = {
                                    Text(
                                        text = stringResource(R.string.my_characters),
                                        fontSize = 15.sp,
                                        color = getCanvas(),
                                        modifier = Modifier.align(Alignment.CenterStart)
                                    )
                                },

                                modifier = Modifier.padding(horizontal = 10.dp, vertical = 0.dp),
                                navigationIcon = {
                                    AsyncImage(
                                        R.drawable.ic_back,
                                        null,
                                        modifier = Modifier
                                            .size(36.dp)
                                            .noRippleClickable {
                                                // The back icon only signals the view model. The
                                                // close-signal observer registered after setContent
                                                // is what calls finish().
                                                viewModel.close()
                                            }
                                    )
                                },

                                colors = TopAppBarDefaults.topAppBarColors(containerColor = Color.Transparent)
                            )
                        },
                        containerColor = MaterialTheme.colorScheme.background,
                        contentColor = MaterialTheme.colorScheme.onBackground,
                        content = { padding ->
                            if (!characters?.items.isNullOrEmpty()) {
                                // Reached only when items is non-null and non-empty. Otherwise the
                                // scaffold body stays blank. Top padding comes from the scaffold
                                // so content sits below the app bar, and the bottom keeps a fixed
                                // 50dp.
                                showMyCharactersScreen(Modifier.padding(
                                    start = 0.dp,
                                    top = padding.calculateTopPadding(),
                                    end = 0.dp,
                                    bottom = 50.dp
                                ), characters!!.items)
                            }
                        })
                }
            }
        }
        // Only a true signal finishes the activity; false values are ignored. This is the path the
        // back icon takes.
        viewModel.getCloseSignalLiveData().observeForever {
            if (it)
                finish()
        }
    }
}
