/*
 * Wraps Material3 Text with the app's defaults: lines are unlimited, overflow is cut with an
 * ellipsis, and the style comes from LocalTextStyle.
 */
package com.elberio.baseui.common

import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * The app's text: Material3 Text in the theme's text style, cut with an ellipsis past maxLines.
 */
@Composable
fun AtaText(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    fontSize: TextUnit = TextUnit.Unspecified,
    fontWeight: FontWeight? = null,
    textAlign: TextAlign? = null,
    maxLines: Int = Int.MAX_VALUE,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    style: TextStyle = LocalTextStyle.current
) {
    // Each parameter passes straight through. An unspecified color or fontSize falls back to the
    // style, and the color then falls back to LocalContentColor. Because maxLines defaults to
    // Int.MAX_VALUE, the ellipsis only shows once a caller sets a line limit.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        fontWeight = fontWeight,
        textAlign = textAlign,
        maxLines = maxLines,
        overflow = overflow,
        style = style
    )
}
