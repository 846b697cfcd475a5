package com.elberio.core_app.startUp

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Button
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext

/**
 * Each button has empty content and triggers one SplashViewModel action. Navigation actions route
 * from the activity held in AppEnv.activityRef, not from this context.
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
