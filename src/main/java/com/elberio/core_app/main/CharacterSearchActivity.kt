package com.elberio.core_app.main

import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.Scaffold
import androidx.compose.ui.Modifier
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.atares.theme.MyScreenColor
import com.elberio.baseui.common.autoCloseKeyBoard
import dagger.hilt.android.AndroidEntryPoint

/**
 * Hilt injection needs the activity to extend the generated Hilt_CharacterSearchActivity base.
 */
@AndroidEntryPoint
class CharacterSearchActivity : Hilt_CharacterSearchActivity() {
    private val viewModel by viewModels<CharacterSearchViewModel>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            AtaandroidTheme(
                snackbarHost = viewModel.acquireSnackbarHost()
            ) {
                // The Scaffold's content padding is not applied; system-bar insets come from this
                // modifier instead.
                Scaffold(
                    modifier = Modifier
                        .autoCloseKeyBoard()
                        .background(MyScreenColor.getAccent())
                        .navigationBarsPadding()
                        .statusBarsPadding(),
                    content = { padding ->
                        CharacterSearchScreen(
                            modifier = Modifier,
                            viewModel = viewModel
                        )
                    }
                )
            }
        }

        // Only a true close signal finishes the activity, and false is ignored. The observer is
        // registered with observeForever, so it fires regardless of lifecycle state.
        viewModel.closeSignalLiveData.observeForever {
            if (it) {
                finish()
            }
        }
    }
}
