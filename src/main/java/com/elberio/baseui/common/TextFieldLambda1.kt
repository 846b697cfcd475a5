/*
 * Supplies a hint composable that shows the text_field_hint string from com.elberio.atares.R at
 * 18sp in the focused indicator color.
 */
package com.elberio.baseui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.TextFieldColor

internal object TextFieldLambda1 {
    /**
     * stringResource is read during composition, so the text follows the current locale.
     */
    val hint: @Composable () -> Unit = {
        Text(
            stringResource(R.string.text_field_hint),
            color = TextFieldColor.focusedIndicatorColor,
            fontSize = 18.sp,
        )
    }
}
