/*
 * Renders one tab's content as a fixed-size box holding an image loaded from the given URL,
 * clipped to rounded corners.
 */
package com.elberio.core_app.character

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import com.elberio.atares.R
import com.elberio.baseui.UIConst
import com.elberio.utils.AtaAsyncImage

internal class TabContent(private val imageUrl: String) {
    @Composable
    fun ColumnScope.renderTabContent() {
        // Width and height come from shared character constants, so every tab image gets the same
        // size.
        Box(
            modifier = Modifier
                .size(
                    width = UIConst.Character.size,
                    height = UIConst.Character.height
                )
        ) {
            // The image fills the whole box, and the clip uses the character spacing constant as
            // its corner radius.
            AtaAsyncImage(
                Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(UIConst.Character.spacing)),
                imageUrl,
                R.drawable.V
            )
        }
    }
}
