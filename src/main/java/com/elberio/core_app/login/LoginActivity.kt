/*
 * Hosts the login flow. It draws the Compose login screen around one LoginPhoneViewModel, passes
 * activity results on to that view model's login API, and finishes when the close signal emits
 * true. The signal's observer is added in onCreate and removed in onDestroy, so those two calls
 * must stay paired.
 */
package com.elberio.core_app.login

import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import androidx.compose.ui.graphics.Color
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.utils.log.EasyLog
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class LoginActivity: Hilt_LoginActivity() {
    /**
     * This instance is scoped to the activity, so the screen, the result forwarding and the close
     * observer all share it.
     */
    private val viewModel : LoginPhoneViewModel by viewModels()
    private val closeObserver = Observer<Boolean> { if (it) finish() }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        EasyLog.log("request=$requestCode result=$resultCode  data=$data")
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on after the superclass call, whatever its request code.
        viewModel.loginApi.onActivityResult(requestCode, resultCode, data)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val setting = viewModel.acquireSnackbarHost()
            val theme = Color.White
            AtaandroidTheme(systemBarColor = theme, snackbarHostState = setting) {
                LoginScreen(viewModel)
            }
        }
        // Close the screen once the view model signals it, also while stopped behind the main page
        // that a login opens; the observer is removed at destroy.
        viewModel.getCloseSignalLiveData().observeForever(closeObserver)
    }

    override fun onDestroy() {
        viewModel.getCloseSignalLiveData().removeObserver(closeObserver)
        super.onDestroy()
    }
}
