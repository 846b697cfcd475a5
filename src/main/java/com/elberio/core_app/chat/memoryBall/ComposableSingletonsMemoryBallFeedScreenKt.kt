/*
 * Holds one shared composable lambda, created once as an object property, that renders a 15sp text
 * line from a string resource tinted with the theme's canvas color.
 */
package com.elberio.core_app.chat.memoryBall

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.canvas

object ComposableSingletonsMemoryBallFeedScreenKt {

    val feedScreenLambda: @Composable (() -> Unit) = {
        Text(
            text = stringResource(R.string.r0),
            color = canvas,
            fontSize = 15.sp,
        )
    }
}
