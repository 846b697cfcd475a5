/*
 * Supplies a smaller hint that shows text_field_hint_small from com.elberio.atares.R at 15sp in
 * the focused indicator color.
 */
package com.elberio.baseui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.TextFieldColor

internal object TextFieldLambda3 {
    /**
     * The hint is read during composition, so it follows locale changes.
     */
    val hint: @Composable () -> Unit = {
        Text(
            stringResource(R.string.text_field_hint_small),
            color = TextFieldColor.focusedIndicatorColor,
            fontSize = 15.sp
        )
    }
}
