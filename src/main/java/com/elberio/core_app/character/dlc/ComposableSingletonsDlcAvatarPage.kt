/*
 * Holds two fixed composable lambdas as object properties; each is built once when the object is
 * first used, and the same instance is returned on every later read.
 */
package com.elberio.core_app.character.dlc

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.TabPosition
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

object ComposableSingletonsDlcAvatarPage {
    // Draws nothing for the given tab positions.
    val `lambda-1`: @Composable (List<TabPosition>) -> Unit = { }

    /**
     * Draws a 21 by 3 dp bar. Its fill reads LocalContentColor at the call site, so the color
     * follows the surrounding content color. The ColumnScope receiver is not used.
     */
    val `lambda-2`: @Composable (ColumnScope.() -> Unit) = {
        Box(
            modifier = Modifier
                .size(21.dp, 3.dp)
                .background(LocalContentColor.current),
        )
    }
}
