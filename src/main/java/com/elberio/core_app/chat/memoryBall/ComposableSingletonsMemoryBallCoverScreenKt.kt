/*
 * Holds one shared composable lambda that draws a 16sp text line from a string resource in the
 * character text color; as an object property, every access returns the same instance.
 */
package com.elberio.core_app.chat.memoryBall

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor

object ComposableSingletonsMemoryBallCoverScreenKt {

    val coverScreenLambda: @Composable (() -> Unit) = {
        Text(
            text = stringResource(R.string.P2),
            color = CharacterColor.textColor,
            fontSize = 16.sp,
        )
    }
}
