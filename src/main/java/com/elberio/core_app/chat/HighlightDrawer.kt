/*
 * Decides the paint order of a message and the backdrop colour while loading is true.
 */
package com.elberio.core_app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import com.norvonor.httplib.im.ImMsgData
import com.norvonor.httplib.im.ImMsgMtype
import com.elberio.atares.theme.backdrop

internal class HighlightDrawer(private val data: ImMsgData, private val loading: MutableState<Boolean>) {
    fun drawHighlight(scope: ContentDrawScope) {
        // Loading with a non-Normal mtype or an own message paints the backdrop over the content,
        // dimming it; other loading messages get the backdrop underneath, staying undimmed.
        if (loading.value && (data.mtype != ImMsgMtype.Normal.value || data.isOwnMessage())) {
            scope.drawContent()
            scope.drawRect(color = backdrop)
        } else {
            if (loading.value) {
                scope.drawRect(color = backdrop)
            }
            scope.drawContent()
        }
    }
}
