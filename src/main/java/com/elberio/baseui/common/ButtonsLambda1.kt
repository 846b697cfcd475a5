/*
 * Holds one shared composable that draws a solid circle with no children, taking its fill from
 * LocalContentColor so it matches whatever color the enclosing content provides.
 */
package com.elberio.baseui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * The lambda is a single val on an object, so every caller receives the same instance.
 */
internal object ButtonsLambda1 {
    // Filled 26dp circle in the current content color.
    val circle: @Composable () -> Unit = {
        val modifier = Modifier
            .background(
                color = LocalContentColor.current,
                shape = CircleShape
            )
            .size(26.dp)

        Box(
            modifier = modifier,
        ) {}
    }
}
