/*
 * Supplies a placeholder composable that shows the stringTwo resource at 18sp in the theme's
 * high-emphasis overlay color.
 */
package com.elberio.baseui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.R

/**
 * If stringTwo is removed from this module's own resources, this file no longer compiles, whatever
 * the atares resources contain.
 */
internal object TextFieldLambda4 {
    /**
     * Resolves stringTwo through com.elberio.baseui.R rather than com.elberio.atares.R, unlike the sibling
     * lambdas.
     */
    val placeholder: @Composable () -> Unit = {
        Text(
            stringResource(R.string.stringTwo),
            color = TextFieldColor.highEmphasisOverlay,
            fontSize = 18.sp,
        )
    }
}
