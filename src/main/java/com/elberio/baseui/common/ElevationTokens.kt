/*
 * Fixed Dp elevation steps from 0 to 12, kept as shared constants.
 */
package com.elberio.baseui.common

import androidx.compose.ui.unit.dp

object ElevationTokens {

    val elevation0 = 0.dp

    val elevation1 = 1.dp

    val elevation3 = 3.dp

    val elevation6 = 6.dp

    val elevation8 = 8.dp

    val elevation12 = 12.dp
}
