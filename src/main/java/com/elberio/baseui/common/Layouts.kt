/*
 * Two layout helpers: a vertical divider whose hairline thickness maps to one device pixel, and a
 * column that scrolls because it is placed as the only item of a LazyColumn.
 */
package com.elberio.baseui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.DividerDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

@Composable
fun DividerRow(
    modifier: Modifier = Modifier,
    thickness: Dp = DividerDefaults.Thickness,
    color: Color = DividerDefaults.color,
) {
    // A hairline divider is drawn one physical pixel wide.
    val targetThickness = if (thickness == Dp.Hairline) {
        // Dividing by density turns one pixel into dp; at density 2.75 this gives about 0.364dp.
        1f / LocalDensity.current.density
    } else {
        // Both branches yield a Float, so the trailing .dp applies to either one.
        thickness.value
    }.dp
    // fillMaxHeight with a fixed width makes the divider a vertical line spanning its parent's
    // height.
    Box(
        modifier
            .fillMaxHeight()
            .width(targetThickness)
            .background(color = color)
    )
}

@Composable
fun ScrollableColumn(
    modifier: Modifier = Modifier,
    verticalArrangement: Arrangement.Vertical =  Arrangement.Top,
    horizontalAlignment: Alignment.Horizontal = Alignment.Start,
    content: @Composable ColumnScope.() -> Unit
){
    LazyColumn(modifier) {
        // All content sits in one item, so it is composed as a whole rather than child by child,
        // and verticalArrangement acts only within that item's wrapped height.
        item {
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = verticalArrangement,
                horizontalAlignment = horizontalAlignment,
                content = content
            )
        }
    }
}
