/*
 * Opens the app's main screen and closes itself straight away, so the splash never stays on
 * screen. It routes to the main URI with `from=splash`, logs the router's result, and finishes.
 * `Greeting` is a Compose column of empty-content buttons, each wired to one `SplashViewModel`
 * action.
 */
package com.elberio.core_app.startUp

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import me.reezy.cosmo.router.ARouter

class SplashActivity : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The transparent background keeps this short-lived activity from showing a visible frame
        // before it finishes.
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        AppEnv.debug
        ARouter.a(this, "ata://ata.fun/main").g("from", "splash").a().also {
            EasyLog.log("route to main= $it", 4)
        }
        // Finishing right after routing keeps the splash out of the back stack.
        finish()
    }
}

/**
 * None of the buttons has a label. Only `openLogin` and `openMain` receive the composition's
 * Context.
 */
@Composable
fun Greeting(viewModel: SplashViewModel, modifier: Modifier = Modifier) {
    val context = LocalContext.current
    Column {
        Button(onClick = {
            viewModel.openLogin(context)
        }) {}
        Button(onClick = {
            viewModel.openMain(context)
        }) {}
        Button(onClick = {
            viewModel.openUserModify()
        }) {}
        Button(onClick = {
            viewModel.openCharacterModify()
        }) {}
        Button(onClick = {
            viewModel.logAvatarScreen()
        }) {}
        Button(onClick = {
            viewModel.doNothing()
        }) {}
        Button(onClick = {
            viewModel.openSetting()

        }) {}
    }
}
