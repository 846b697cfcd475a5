/*
 * Supplies a text field prefix that shows the literal "+86".
 */
package com.elberio.baseui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

internal object TextFieldLambda5 {
    /**
     * Text uses its default style because no size or color is set.
     */
    val prefix: @Composable () -> Unit = {
        Text(text = "+86",)
    }
}
