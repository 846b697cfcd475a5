package com.elberio.baseui.tooltip

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.elberio.atares.theme.Link

/**
 * A caller-controlled tooltip: the bubble fades in next to the requester while visible is true,
 * at most maxHeight tall, and a tap outside it calls onDismissRequest.
 */
@Composable
fun TooltipPopupAnimated(
    modifier: Modifier = Modifier,
    visible: Boolean = false,
    backColor: Color = Link,
    shape: Shape = RoundedCornerShape(4.dp),
    maxHeight: Dp = Dp.Unspecified,
    onDismissRequest: () -> Unit = {},
    requesterView: @Composable (Modifier) -> Unit,
    expandedContent: @Composable () -> Unit
) {
    TooltipPopup2(
        modifier = modifier,
        visible = visible,
        color = backColor,
        shape = shape,
        onClick = onDismissRequest,
        requesterView = requesterView
    ) {
        Box(Modifier.heightIn(max = maxHeight)) {
            expandedContent()
        }
    }
}
