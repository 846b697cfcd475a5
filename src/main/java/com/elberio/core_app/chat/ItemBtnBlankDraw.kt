/*
 * Draw callback that paints nothing and never calls drawContent, so no content is drawn through
 * it.
 */
package com.elberio.core_app.chat

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

object ItemBtnBlankDraw : (ContentDrawScope) -> Unit {
    override fun invoke(scope: ContentDrawScope) {
    }
}
