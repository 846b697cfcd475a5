/*
 * Keeps composable lambdas as top-level values. The first draws the same 18 sp phone label as the
 * login screen, and the second shows the user-info editing screen.
 */
package com.elberio.core_app.login

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewmodel.compose.viewModel
import com.elberio.atares.R
import com.elberio.atares.theme.TextFieldColor

val modifyUserInfoLambda1: @Composable () -> Unit = {
    Text(text = stringResource(R.string.phone_name),
    color = TextFieldColor.focusedIndicatorColor,
    fontSize = 18.sp
    )
}
/**
 * viewModel() returns the instance held by the nearest view-model store owner, so recompositions
 * reuse it.
 */
val modifyUserInfoLambda2: @Composable () -> Unit = {
    ModifyUserScreen(modifier = Modifier, viewModel<ModifyUserViewModel>())
}
