/*
 * Builds a button from a Row. The shape is painted with the container colour, clicks are handled
 * without indication, and the content colour is provided to the children. The modifier order fixes
 * what the background and click area cover.
 */
package com.elberio.baseui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.LocalContentColor
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

/**
 * A filled button without the press ripple: the colours follow enabled, and a disabled button
 * ignores clicks. Content is laid out in a centred row in the content colour.
 */
@Composable
fun NoRippleButton(
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(16.dp),
    colors: AtaButtonColors = AtaButtonDefaults.buttonColors(),
    contentPadding: PaddingValues = AtaButtonDefaults.ContentPadding,
    content: @Composable RowScope.() -> Unit
) {
    // Both colour getters return State. Reading .value here makes this function recompose whenever
    // the colour for the current enabled value changes.
    val containerColor = colors.containerColor(enabled).value
    val contentColor = colors.contentColor(enabled).value
    // The caller's modifier comes first, so a fixed height such as 52dp overrides defaultMinSize.
    // Padding comes last, so the background and click area include the padding while the content
    // sits inside it. indication = null removes the ripple, and the remembered interaction source
    // persists across recompositions.
    Row(
        modifier
            .defaultMinSize(minHeight = AtaButtonDefaults.MinHeight)
            .clip(shape)
            .background(containerColor, shape)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                enabled = enabled,
                role = Role.Button,
                onClick = onClick
            )
            .padding(contentPadding),
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Children such as Text take contentColor from LocalContentColor unless they set a colour
        // of their own.
        CompositionLocalProvider(LocalContentColor provides contentColor) {
            content()
        }
    }
}
