/*
 * Draws the content every time and, only while loading is true, paints the backdrop on top of it.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.elberio.atares.theme.backdrop

internal class OverlayDrawer(private val loading: MutableState<Boolean>) {
    fun drawOverlay(scope: ContentDrawScope) {
        // The rectangle must follow drawContent; drawn first, the content would cover it.
        if (loading.value) {
            scope.drawContent()
            scope.drawRect(color = backdrop)
        } else {
            scope.drawContent()
        }
    }
}
