package com.elberio.baseui.common

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.theme.BtnColor
import com.elberio.utils.AsyncImage

/** A primary action that, while disabled, explains why in a tooltip (toolTipTip). */
@Composable
fun ActionButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    isAllSelected: Boolean = true,
    toolTipTip: String? = null
) = FocusButton(text = text, onClick = onClick, modifier = modifier, enabled = isAllSelected, tip = toolTipTip)

/** The page's main action: full width and 52dp tall unless the modifier says otherwise. */
@Composable
fun CommonButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) =
    FocusButton(text = text, onClick = onClick, modifier = modifier, enabled = enabled)

/** The primary button of a form; while disabled, errorInfo tells in a tooltip what is missing. */
@Composable
fun OnePrimaryBtnView(
    text: String,
    onBtnClicked: () -> Unit,
    modifier: Modifier = Modifier.fillMaxWidth().height(52.dp),
    enable: Boolean = true,
    errorInfo: String? = null
) = FocusButton(text = text, onClick = onBtnClicked, modifier = modifier, enabled = enable, tip = errorInfo)

/** A secondary, full-width button of a form. */
@Composable
fun OneSecondaryBtnView(
    text: String,
    onBtnClicked: () -> Unit,
    modifier: Modifier = Modifier.fillMaxWidth().height(52.dp)
) = BlankButton(modifier = modifier, text = text, onClick = onBtnClicked)

/** A button filled with bgColor and white text. */
@Composable
fun ColorButton(
    modifier: Modifier = Modifier,
    bgColor: Color,
    text: String,
    onClick: () -> Unit,
    cornerRadius: Dp = 16.dp,
    enabled: Boolean = true,
    fontSize: TextUnit = 16.sp
) {
    NoRippleButton(
        onClick,
        modifier,
        enabled,
        RoundedCornerShape(cornerRadius),
        AtaButtonDefaults.buttonColors(bgColor, Color.White, bgColor.copy(alpha = 0.4f), Color.White.copy(alpha = 0.6f)),
        contentPadding = PaddingValues(0.dp)
    ) {
        Text(text, fontSize = fontSize, maxLines = 1)
    }
}

/** A small rounded accent button with a line of text. */
@Composable
fun RoundTextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    cornerRadius: Dp = 20.dp,
    fontSize: TextUnit = 14.sp,
    contentPadding: PaddingValues = PaddingValues(horizontal = 14.dp, vertical = 6.dp),
    enabled: Boolean = true
) {
    NoRippleButton(
        onClick,
        modifier,
        enabled,
        RoundedCornerShape(cornerRadius),
        AtaButtonDefaults.buttonColors(BtnColor.focusBackground, BtnColor.focusContent),
        contentPadding = contentPadding
    ) {
        Text(text, fontSize = fontSize, maxLines = 1)
    }
}

/**
 * A choice button: light with dark text when selected, dark otherwise, with icon (or
 * selectedIcon when selected) before the text.
 */
@Composable
fun SelectButton(
    modifier: Modifier = Modifier,
    text: String,
    onClick: () -> Unit,
    selected: Boolean = false,
    icon: Any? = null,
    selectedIcon: Any? = null
) {
    NoRippleButton(
        onClick,
        modifier,
        true,
        RoundedCornerShape(10.dp),
        if (selected) AtaButtonDefaults.buttonColors(BtnColor.smallSelectedBackground, BtnColor.smallSelectedText)
        else AtaButtonDefaults.buttonColors(BtnColor.background, BtnColor.content),
        contentPadding = PaddingValues(horizontal = 12.dp, vertical = 6.dp)
    ) {
        val image = if (selected) selectedIcon ?: icon else icon
        if (image != null) {
            AsyncImage(image, null, Modifier.size(16.dp))
            Spacer(Modifier.width(4.dp))
        }
        Text(text, fontSize = 14.sp, maxLines = 1)
    }
}
