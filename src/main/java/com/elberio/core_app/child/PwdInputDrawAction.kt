/*
 * Draw callback taking a ContentDrawScope; its invoke never calls drawContent.
 */
package com.elberio.core_app.child

import androidx.compose.ui.graphics.drawscope.ContentDrawScope

internal object PwdInputDrawAction :(ContentDrawScope) ->Unit{
    override fun invoke(drawWithContent: ContentDrawScope) {

    }
}
