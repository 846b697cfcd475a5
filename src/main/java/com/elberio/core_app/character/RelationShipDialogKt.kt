/*
 * Defines a reusable composable lambda that shows a fixed string resource as a 15 sp label in the
 * focused indicator color.
 */
package com.elberio.core_app.character

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.TextFieldColor

val relationShipLabelLambda = @Composable {
    Text(
        text = stringResource(R.string.B2),
        color = TextFieldColor.focusedIndicatorColor,
        fontSize = 15.sp,
    )
}
