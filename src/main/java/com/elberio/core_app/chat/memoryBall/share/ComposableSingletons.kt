/*
 * Holds one composable lambda, built once inside an object, that draws a string resource as a
 * label; it can be passed wherever a composable slot with no arguments is expected.
 */
package com.elberio.core_app.chat.memoryBall.share

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor

internal object ComposableSingletons {
    // Label text at 16sp in the theme's text color
    val shareLabel: @Composable () -> Unit = {
        Text(
            text = stringResource(R.string.L1),
            color = CharacterColor.textColor,
            fontSize = 16.sp
        )
    }
}
