/*
 * Supplies a counter label that shows the literal text "1/20" at 12sp in the Hint color.
 */
package com.elberio.baseui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.sp
import com.elberio.atares.theme.Hint

internal object TextFieldLambda2 {
    /**
     * The text is a constant, and nothing here reads the field's value.
     */
    val counter: @Composable () -> Unit = {
        Text(
            text = "1/20",
            color = Hint,
            fontSize = 12.sp,
        )
    }
}
