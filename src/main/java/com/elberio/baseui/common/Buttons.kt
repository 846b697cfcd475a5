/*
 * Reusable Compose buttons, radio buttons and a switch built on the app's theme colors and
 * drawable resources. BlankButton and FocusButton choose between two renderings. When a button is
 * disabled and has a non-empty tip, it becomes TipDisabledFocusButton, a tooltip popup around a
 * static label. Otherwise it becomes NoRippleButton. The radio buttons keep no selection state:
 * the caller passes `selected` and updates it in `onClick`. The same holds for AtaSwitch's
 * `checked`. Each function renders from its parameters alone, so the order of calls does not
 * matter.
 */
package com.elberio.baseui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.SwitchDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.ChatColor
import com.elberio.atares.theme.SlideColors
import com.elberio.baseui.tooltip.TooltipPopup
import com.elberio.utils.AsyncImage

@Composable
fun BlankButton(
    modifier: Modifier = Modifier,
    containerColor: Color = BtnColor.blankBackground,
    contentColor: Color = BtnColor.blankContent,
    textSize: TextUnit = 16.sp,
    text: String,
    padding: PaddingValues = PaddingValues(0.dp),
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
    cornerRadius: Dp = 16.dp,
    enabled: Boolean = true,
    icon: Any? = null,
    tip: String? = null
) {
    // A disabled button with a tip shows the tooltip variant instead
    if (!enabled && !tip.isNullOrEmpty()) {
        // In the tooltip path, `onLongClick` is what runs when the disabled button is tapped, and
        // `onClick` is ignored. Padding and the container and content colors are not passed on.
        // `cornerRadius` reaches only the clip, so the background keeps TipDisabledFocusButton's
        // own default radius.
        TipDisabledFocusButton(
            text,
            modifier = modifier.clip(RoundedCornerShape(cornerRadius)),
            onClick = onLongClick,
            textSize = textSize,
            icon = icon,
            backgroundColor = BtnColor.blankDisabledBackground,
            tip = tip
        )
    } else {
        // This path also covers a disabled button whose tip is null or empty: it is drawn through
        // `enabled = false` with no tooltip.
        NoRippleButton(
            onClick,
            modifier,
            enabled,
            RoundedCornerShape(cornerRadius),
            AtaButtonDefaults.buttonColors(containerColor, contentColor),
            contentPadding = padding
        ) {
            // The icon and its 4.dp gap appear only when an icon is given, so a text-only button
            // has no leading space.
            if (icon != null) {
                AsyncImage(icon, null)
                Spacer(Modifier.width(4.dp))
            }
            Text(
                text,
                fontSize = textSize,
                maxLines = 1
            )
        }
    }
}

@Composable
fun ExpandButton(
    modifier: Modifier = Modifier,
    textSize: TextUnit = 15.sp,
    text: String,
    onClick: () -> Unit,
    cornerRadius: Dp = 14.dp
) {
    // The 50.dp height is appended after the caller's modifier, so it takes effect together with
    // any size the caller set earlier in the chain.
    NoRippleButton(
        onClick,
        modifier.height(50.dp),
        true,
        RoundedCornerShape(cornerRadius),
        AtaButtonDefaults.buttonColors(
            BtnColor.expandBackground,
            BtnColor.expandContent
        ),
        contentPadding = PaddingValues(0.dp)
    ) {
        Spacer(Modifier.width(14.dp))
        // `weight(1f)` gives the label all width left after the fixed gaps (14 + 4 + 7 dp) and the
        // arrow. A long label is cut to one line instead of pushing the arrow out of the button.
        Text(text, modifier = Modifier.weight(1f), fontSize = textSize, maxLines = 1)
        Spacer(Modifier.width(4.dp))
        AsyncImage(R.drawable.ic_expand_arrow)
        Spacer(Modifier.width(7.dp))
    }
}

@Composable
fun FocusButton(
    text: String,
    textColor: Color = BtnColor.focusDisabledText,
    onClick: () -> Unit,
    onLongClick: () -> Unit = {},
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 16.dp,
    enabled: Boolean = true,
    textSize: TextUnit = 16.sp,
    fontWeight: FontWeight = FontWeight.SemiBold,
    padding: PaddingValues = PaddingValues(0.dp),
    icon: Any? = null,
    iconSpacing: Dp = 4.dp,
    tip: String? = null
) {
    // A disabled button with a tip shows the tooltip variant instead
    if (!enabled && !tip.isNullOrEmpty()) {
        // Unlike BlankButton, this path forwards `cornerRadius` and `fontWeight`, so the clip and
        // the tooltip background share one radius. As in BlankButton, a tap here runs
        // `onLongClick`.
        TipDisabledFocusButton(
            text,
            textColor,
            modifier.clip(RoundedCornerShape(cornerRadius)),
            onLongClick,
            textSize = textSize,
            fontWeight = fontWeight,
            icon = icon,
            cornerRadius = cornerRadius,
            tip = tip
        )
    } else {
        // `textColor` is used only as the disabled content color, so it shows only while `enabled`
        // is false and there is no tip. Enabled buttons always use the focus content color.
        NoRippleButton(
            onClick,
            modifier = modifier,
            enabled = enabled,
            shape = RoundedCornerShape(cornerRadius),
            colors = AtaButtonDefaults.buttonColors(
                BtnColor.focusBackground,
                BtnColor.focusContent,
                disabledContentColor = textColor
            ),
            contentPadding = padding,
        ) {
            if (icon != null) {
                AsyncImage(icon, null)
                // An `iconSpacing` of zero or less adds no spacer, so the icon sits right against
                // the text.
                if (iconSpacing > 0.dp) {
                    Spacer(Modifier.width(iconSpacing))
                }
            }
            AtaText(
                text,
                fontSize = textSize,
                fontWeight = fontWeight,
                maxLines = 1
            )
        }
    }
}

@Composable
fun SmallWhiteButton(
    modifier: Modifier = Modifier,
    selected: Boolean = true,
    onClick: () -> Unit,
    text: String,
    textSize: TextUnit = 12.sp,
    padding: PaddingValues = PaddingValues(horizontal = 10.dp, vertical = 4.dp)
) {
    // The background comes before `clickable`, so the whole rounded box, including its padding, is
    // the tap target.
    Box(
        modifier
            .background(
                if (selected) BtnColor.smallSelectedBackground else ChatColor.unselectedBackground,
                RoundedCornerShape(8.dp)
            )
            .clickable {
                // Clicks only count while the button is selected
                if (selected) {
                    onClick()
                }
            }
    ) {
        // The label's color follows `selected` as well. An unselected button looks dimmed and
        // ignores taps, but it stays in the layout.
        Text(
            text,
            modifier = Modifier.align(Alignment.Center).padding(padding),
            color = if (selected) BtnColor.smallSelectedText else ChatColor.unselectedText,
            fontSize = textSize
        )
    }
}

@Composable
fun TipDisabledFocusButton(
    text: String,
    textColor: Color = BtnColor.focusDisabledText,
    modifier: Modifier = Modifier,
    onClick: () -> Unit = {},
    textSize: TextUnit = 16.sp,
    fontWeight: FontWeight? = FontWeight.SemiBold,
    icon: Any? = null,
    backgroundColor: Color = BtnColor.tipDisabledBackground,
    cornerRadius: Dp = 16.dp,
    tip: String
) {
    // The caller's `modifier` goes to TooltipPopup. The lambda parameter of the same name shadows
    // it, so the label box uses only the modifier TooltipPopup supplies.
    TooltipPopup(
        modifier,
        onClick = onClick,
        requesterView = { modifier, _, _ ->
            Box(
                modifier
                    .background(backgroundColor, RoundedCornerShape(cornerRadius)),
                contentAlignment = Alignment.Center
            ) {
                Row(
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // The 4.dp spacer below is outside this check, so even a label with no icon
                    // starts 4.dp in.
                    if (icon != null) {
                        AsyncImage(icon, null)
                    }
                    Spacer(Modifier.width(4.dp))
                    // `fontWeight` is nullable here; passing null leaves the weight to Text's
                    // defaults.
                    Text(
                        text,
                        color = textColor,
                        fontSize = textSize,
                        fontWeight = fontWeight,
                        maxLines = 1
                    )
                }
            }
        },
        tooltipContent = {
            Text(
                tip,
                modifier = Modifier.padding(horizontal = 12.dp).padding(vertical = 8.dp),
                color = Color.White,
                style = TextStyle(fontSize = 14.sp, fontWeight = FontWeight.ExtraBold)
            )
        }
    )
}

/**
 * Shows the three button forms stacked: a blank button with an icon, a sized focus button, and the
 * tooltip variant called directly with a fixed tip.
 */
@Composable
fun FocusButtonPreview() {
    Column {
        BlankButton(
            text = stringResource(R.string.preview_blank_button),
            onClick = { },
            icon = R.drawable.ic_preview_button
        )
        FocusButton(
            text = stringResource(R.string.preview_focus_button),
            onClick = { },
            modifier = Modifier
                .height(52.dp)
                .width(200.dp)
        )

        // Called directly rather than through `enabled = false`, so the tooltip rendering can be
        // seen without a disabled FocusButton.
        TipDisabledFocusButton(
            text = stringResource(R.string.preview_focus_button),
            modifier = Modifier
                .height(52.dp)
                .width(200.dp),
            tip = "TipFocusButton"
        )
    }
}

@Composable
fun TopWhiteButton(icon: Int, text: String, onClick: () -> Unit) {
    // The row has a fixed 28.dp height and wraps its content. Its width is 6 + 14 + 1 + 9 dp plus
    // the text.
    Row(
        Modifier
            .height(28.dp)
            .background(Color.White, RoundedCornerShape(8.dp))
            .clickWithShape(RoundedCornerShape(8.dp), onClick = onClick),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(Modifier.width(6.dp))
        AsyncImage(icon, modifier = Modifier.size(14.dp))
        Spacer(Modifier.width(1.dp))
        Text(text, color = Color.Black, fontSize = 10.sp, modifier = Modifier)
        Spacer(Modifier.width(9.dp))
    }
}

/**
 * Clips to `shape` before `clickable`, so the click indication is drawn inside the shape. The
 * optional background then fills the same shape. With the default transparent color, the modifier
 * only shapes and handles the click.
 */
fun Modifier.clickWithShape(
    shape: Shape,
    color: Color = Color.Transparent,
    onClick: () -> Unit
): Modifier {
    return composed {
        this
            .clip(shape)
            .clickable(onClick = onClick)
            .background(color, shape)
    }
}

/**
 * Same layout as AtaRadioButton, except that a non-null `number` replaces the image with a 20.dp
 * LottieIcon. In that case `image1`, `image2` and `onImageClick` are ignored.
 */
@Composable
fun AtaLottieRadioButton(
    modifier: Modifier = Modifier,
    image1: Any? = null,
    image2: Any? = null,
    number: Int? = null,
    text: String = "",
    selected: Boolean,
    onClick: (() -> Unit)?,
    onImageClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(14.dp),
    alignment: Alignment = Alignment.Center,
    padding: PaddingValues = PaddingValues(0.dp),
    selectedColor: Color = Color(0xFF898A8A),
    unselectedColor: Color = Color(0x0CFFFFFF)
) {
    // Ordering the chain as clip, then selectable, then background keeps the pressed indication
    // and the fill inside `shape`.
    val selectableModifier = modifier.clip(shape)
        .let {
            // With a null `onClick` the box gets no selectable behavior or radio-button role. It
            // then only displays `selected`, and `enabled` has no effect.
            if (onClick != null) it.selectable(
                selected = selected,
                onClick = onClick,
                enabled = enabled,
                role = Role.RadioButton
            ) else it
        }
        .background(if (selected) selectedColor else unselectedColor, shape)
    Box(
        selectableModifier,
        contentAlignment = alignment
    ) {
        Row(
            modifier = Modifier.padding(padding)
        ) {
            if (number != null) {
                LottieIcon(Modifier.size(20.dp), number)
            } else {
                // A selected button shows `image2`, falling back to `image1` when `image2` is
                // null. For example, selected with image1 = A and image2 = null shows A;
                // unselected always shows `image1`.
                val image = if (selected) image2 ?: image1 else image1
                if (image != null) {
                    val imageModifier = Modifier.size(20.dp)
                    AsyncImage(
                        image,
                        modifier = if (onImageClick != null) imageModifier.clickable(onClick = onImageClick)
                        else imageModifier
                    )
                }
            }
            Text(text, color = if (selected) Color.Black else Color.White, fontSize = 14.sp)
        }
        // The check badge is drawn over the row at the bottom-end corner, 4.dp in from the edges.
        // It is drawn only while selected.
        if (selected) {
            AsyncImage(
                R.drawable.ic_radio_checked_small,
                null,
                Modifier.align(Alignment.BottomEnd).padding(4.dp).size(19.dp)
            )
        }
    }
}

@Composable
fun AtaRadioButton(
    modifier: Modifier = Modifier,
    image1: Any? = null,
    image2: Any? = null,
    text: String = "",
    selected: Boolean,
    onClick: (() -> Unit)?,
    onImageClick: (() -> Unit)? = null,
    enabled: Boolean = true,
    shape: Shape = RoundedCornerShape(14.dp),
    alignment: Alignment = Alignment.Center,
    padding: PaddingValues = PaddingValues(0.dp),
    selectedColor: Color = Color(0xFF898A8A),
    unselectedColor: Color = Color(0x0CFFFFFF)
) {
    // A null `onClick` leaves the box non-selectable, so it only displays the `selected` passed
    // in.
    val selectableModifier = modifier.clip(shape)
        .let {
            if (onClick != null) it.selectable(
                selected = selected,
                onClick = onClick,
                enabled = enabled,
                role = Role.RadioButton
            ) else it
        }
        .background(if (selected) selectedColor else unselectedColor, shape)
    Box(
        selectableModifier,
        contentAlignment = alignment
    ) {
        Row(
            modifier = Modifier.padding(padding)
        ) {
            // A selected button prefers `image2` and falls back to `image1`. An unselected one
            // always uses `image1`, and if both are null only the text is drawn.
            val image = if (selected) image2 ?: image1 else image1
            if (image != null) {
                val imageModifier = Modifier.size(20.dp)
                AsyncImage(
                    image,
                    modifier = if (onImageClick != null) imageModifier.clickable(onClick = onImageClick)
                    else imageModifier
                )
            }
            Text(text, color = if (selected) Color.Black else Color.White, fontSize = 14.sp)
        }
        // The selected check badge overlays the content at the bottom-end, 4.dp inside the edge
        // and 19.dp square.
        if (selected) {
            AsyncImage(
                R.drawable.ic_radio_checked_small,
                null,
                Modifier.align(Alignment.BottomEnd).padding(4.dp).size(19.dp)
            )
        }
    }
}

@Composable
fun AtaSmallRadioButton(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // The 13.dp image stays clickable even with a null `onClick`; a tap then does nothing. Only
    // `enabled = false` turns off the click handling.
    AsyncImage(
        if (selected) R.drawable.ic_radio_checked_small else R.drawable.ic_radio_unchecked_small,
        null,
        modifier
            .size(13.dp)
            .clickable(enabled = enabled) { onClick?.invoke() }
    )
}

@Composable
fun AtaRadioButton24(
    selected: Boolean,
    onClick: (() -> Unit)?,
    modifier: Modifier = Modifier,
    enabled: Boolean = true
) {
    // Same behavior as AtaSmallRadioButton at 24.dp, using the larger checked and unchecked
    // drawables.
    AsyncImage(
        if (selected) R.drawable.ic_radio_checked else R.drawable.ic_radio_unchecked,
        null,
        modifier
            .size(24.dp)
            .clickable(enabled = enabled) { onClick?.invoke() }
    )
}

@Composable
fun AtaRadioButtonPreview() {
    // The first preview is selected and start-aligned with 20.dp start padding, so it shows
    // `image2` and the check badge. The second is unselected and centered, showing `image1`.
    Column {
        AtaRadioButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(50.dp),
            image1 = R.drawable.ic_preview_option,
            image2 = R.drawable.ic_preview_option_selected,
            text = "select 123",
            selected = true,
            onClick = {},
            alignment = Alignment.CenterStart,
            padding = PaddingValues(20.dp, 0.dp, 0.dp, 0.dp)
        )
        AtaRadioButton(
            modifier = Modifier
                .width(200.dp)
                .height(50.dp),
            image1 = R.drawable.ic_preview_other,
            image2 = R.drawable.ic_preview_other_selected,
            text = "no select 123",
            selected = false,
            onClick = {}
        )
    }
}

/**
 * The default modifier carries the 37 by 26 dp size. A caller who passes its own modifier must set
 * a size again, because the default is then replaced.
 */
@Composable
fun AtaSwitch(modifier: Modifier = Modifier.size(37.dp, 26.dp), checked: Boolean, onClick: () -> Unit) {
    // The custom track box comes first, so the Switch draws on top of it. The track uses the theme
    // primary color whether checked or not, since both Switch track colors are transparent.
    Box(modifier) {
        // Track drawn behind the switch, whose own track is transparent
        Box(
            Modifier
                .fillMaxSize()
                .padding(horizontal = 4.dp, vertical = 2.dp)
                .background(MaterialTheme.colorScheme.primary, RoundedCornerShape(12.dp))
        ) {}
        // The lambda drops the new Boolean and calls `onClick`. The caller decides the next
        // `checked` value, and the switch shows only what is passed in. The empty `thumbContent`
        // is non-null, which in Material 3 keeps the thumb at full size in the unchecked state
        // too.
        Switch(
            checked,
            { onClick() },
            Modifier.fillMaxSize(),
            thumbContent = {},
            colors = SwitchDefaults.colors(
                checkedThumbColor = SlideColors.checked,
                checkedTrackColor = Color.Transparent,
                checkedIconColor = SlideColors.checked,
                uncheckedThumbColor = Color(0xFF686868),
                uncheckedTrackColor = Color.Transparent,
                uncheckedBorderColor = Color.Transparent,
                uncheckedIconColor = Color(0xFF686868)
            )
        )
    }

}
