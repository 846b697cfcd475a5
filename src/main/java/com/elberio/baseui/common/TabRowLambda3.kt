/*
 * Provides a composable slot that emits nothing when it is invoked.
 */
package com.elberio.baseui.common

import androidx.compose.runtime.Composable

internal object TabRowLambda3 {
    /**
     * Use it where content is required but nothing should draw.
     */
    val emptyContent: @Composable () -> Unit = {

    }
}
