/*
 * Keeps composable content as top-level lambda values. The first one draws the localized phone
 * label in the text field's focused-indicator color at 18 sp.
 */
package com.elberio.core_app.login

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.TextFieldColor

val loginScreenLambda1: @Composable () -> Unit = {
    Text(text = stringResource(R.string.phone_name),
        color = TextFieldColor.focusedIndicatorColor,
        fontSize = 18.sp
    )
}
val loginScreenLambda2: @Composable () -> Unit = {
}
