/*
 * Records the window position of the top-left corner of a layout into shared state.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.boundsInWindow

internal class PositionTracker(private val state: MutableState<Offset>) {
    fun trackPosition(it: LayoutCoordinates) {
        val bounds = it.boundsInWindow()
        // Empty bounds are skipped, so the last recorded offset stays in place instead of being
        // overwritten.
        if (!bounds.isEmpty) {
            state.value = bounds.topLeft
        }
    }
}
