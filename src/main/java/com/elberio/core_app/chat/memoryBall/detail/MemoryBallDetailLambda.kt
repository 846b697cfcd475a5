/*
 * A composable lambda that shows one string resource as 15sp text in the theme's canvas color, for
 * use within this package.
 */
package com.elberio.core_app.chat.memoryBall.detail

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.canvas

internal val detailLambda = @Composable {
    Text(
        text = stringResource(R.string.r0),
        color = canvas,
        fontSize = 15.sp,
    )
}
