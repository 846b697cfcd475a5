/*
 * Composable text helpers built on Compose Material 3. The first draws a string with one colour
 * and size, cutting it off with an ellipsis after maxLines. The preview renders a sample through
 * the RichText Markdown renderer, once with the default style and once inside a larger black
 * style. The remaining helpers pass fixed colours, sizes and weights to AtaText. One of them looks
 * up a string resource first.
 */
package com.elberio.baseui.common

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.sp

import com.elberio.atares.theme.canvas
import com.elberio.atares.theme.ErrorRed
import com.halilibo.richtext.markdown.Markdown
import com.halilibo.richtext.ui.material3.RichText

@Composable
fun AtaMarkDown(
    modifier: Modifier = Modifier,
    color: Color = canvas,
    fontSize: TextUnit = 16.sp,
    maxLines: Int = Int.MAX_VALUE,
    content: String
) {
    // Descendants get the same colour and size as an ambient style, and the Text below also
    // receives them directly.
    ProvideTextStyle(
        value = TextStyle(color = color, fontSize = fontSize)
    ) {
        // Content is shown as literal text. With the default maxLines of Int.MAX_VALUE, the
        // ellipsis appears only if a caller passes a smaller limit.
        Text(
            text = content,
            modifier = modifier,
            color = color,
            fontSize = fontSize,
            overflow = TextOverflow.Ellipsis,
            maxLines = maxLines
        )
    }
}


@Preview
@Composable
fun AtaMarkDownPreview() {
    val symbolRich =
        "  \n# Sample  \n* Markdown  \n* [Link](https://example.com)  \n![Image](https://example.com/img.png)  \n<a href=\"https://www.google.com/\">Google</a>  \n"
    Column(modifier = Modifier.fillMaxWidth()) {
        RichText {
            Markdown(content = symbolRich)
        }
        HorizontalDivider()
        // The second copy shows whether RichText picks up an enclosing style, here black text at
        // 50.sp.
        ProvideTextStyle(
            value = TextStyle(color = Color.Black, fontSize = 50.sp)
        ) {
            RichText {
                Markdown(content = symbolRich)

            }

        }

    }
}


@Composable
fun StarText(){
    AtaText(
        text = "*",
        color = ErrorRed
    )
}
@Composable
fun SubTitleText(@StringRes id: Int){
    // The resource is resolved to a string before delegating, so both overloads share one styling
    // path.
    SubTitleText(text = stringResource(id= id))
}
@Composable
fun SubTitleText(text: String){
    AtaText(
        text = text,
        color = MaterialTheme.colorScheme.onSurface,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium
    )
}
