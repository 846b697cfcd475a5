/*
 * Hosts CharacterInitScreen: it reads a conversation ID from its launch arguments, passes it to
 * the view model and renders the screen inside the app theme. Back presses are routed to the view
 * model, and the activity finishes only when the view model's close signal emits true.
 */
package com.elberio.core_app.character.init

import android.os.Bundle
import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.MaterialTheme
import androidx.compose.ui.Modifier
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import com.elberio.atares.theme.AtaandroidTheme
import dagger.hilt.android.AndroidEntryPoint
import me.reezy.cosmo.ArgumentString

@AndroidEntryPoint
class CharacterInitActivity: Hilt_CharacterInitActivity() {
    val viewModel: CharacterInitViewModel
        get() = viewModelLazy.value

    private val conversationIdArg = ArgumentString(key = "conversationID")
    private val conversationID: String by conversationIdArg
    private val closeObserver = Observer<Boolean> { if (it) { finish() } }

    /**
     * The store, factory and extras lambdas run only on first access to viewModel, which happens
     * in onCreate after super.onCreate.
     */
    private val viewModelLazy: Lazy<CharacterInitViewModel> = ViewModelLazy(
        CharacterInitViewModel::class,
        { this.viewModelStore },
        { this.defaultViewModelProviderFactory },
        { this.defaultViewModelCreationExtras }
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Set before setContent, so the ID is in place before the screen is composed; this runs
        // again on every onCreate, including after recreation.
        viewModel.conversationID = conversationID

        setContent {
            AtaandroidTheme(snackbarHostState = viewModel.acquireSnackbarHost()) {
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .background(color = MaterialTheme.colorScheme.background)
                ) {
                    CharacterInitScreen(viewModel = viewModel)
                    // Overrides the default back behaviour, so the view model decides whether back
                    // changes pages or closes.
                    BackHandler { viewModel.goBack() }
                }
            }
        }

        // Only true finishes the activity; false is ignored. It also finishes while stopped: the
        // close comes a second after the character page is opened. Removed at destroy.
        viewModel.getCloseSignalLiveData().observeForever(closeObserver)
    }

    override fun onDestroy() {
        // Pairs with observeForever in onCreate; without it the LiveData would keep holding this
        // destroyed activity.
        viewModel.getCloseSignalLiveData().removeObserver(closeObserver)
        super.onDestroy()
    }
}
