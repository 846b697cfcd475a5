/*
 * Draws a tab's label from the item's cname at 15sp, where the selected flag fixed at construction
 * only changes the weight. renderLabel extends ColumnScope, so callers must invoke it inside a
 * column scope, as TabsRenderer does with with().
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

import com.elberio.core_data.data.PromptTagItem

internal class TabLabelRenderer(private val selected: Boolean, private val item: PromptTagItem) {
    @Composable
    fun ColumnScope.renderLabel() {
        val weight = if (selected) FontWeight.Bold else FontWeight.Normal
        Text(
            text = item.cname,
            fontSize = 15.sp,
            fontWeight = weight
        )
    }
}
