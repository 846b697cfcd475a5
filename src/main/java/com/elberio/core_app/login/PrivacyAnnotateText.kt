/*
 * Turns a string resource containing placeholders such as "%1%s" into clickable text. The resource
 * is split around the placeholders. Plain pieces get style, and each placeholder found in
 * agreementLinks is replaced by its label in linkStyle, tagged with a "click" annotation carrying
 * its URL. A tap looks up the annotation at the tapped offset and passes its URL to onClickUrl.
 */
package com.elberio.core_app.login

import androidx.annotation.StringRes
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import com.elberio.atares.theme.DialogColor

@Composable
fun PrivacyAnnotateText(
    modifier: Modifier = Modifier,
    style: SpanStyle = SpanStyle(color = DialogColor.action),
    linkStyle: SpanStyle = SpanStyle(color = DialogColor.body),
    @StringRes resId: Int,
    onClickUrl: (String) -> Unit
) {
    val origin = stringResource(id = resId)
    // Matches "%", one or more digits, then "%s", for example "%2%s".
    val regex = Regex("%(\\d+)%s")

    val annotateText = buildAnnotatedString {
        val split = regex.split(origin)
        val pattern = regex.findAll(origin).map { it.value }.toList()
        // The pieces and placeholders must interleave, one more piece than placeholders; otherwise
        // nothing is appended.
        if (split.size == pattern.size + 1) {
            var offset = 0
            split.forEachIndexed { index, s ->
                withStyle(style) {
                    append(s)
                }
                // offset mirrors the built text's length, so annotation ranges line up with the
                // appended labels.
                offset += s.length
                if (index < pattern.size) {
                    val text = pattern[index]
                    // Looked up by the whole placeholder text; an unknown placeholder adds
                    // nothing, and offset stays correct.
                    val linkText = agreementLinks[text]
                    if (linkText != null) {
                        val content = stringResource(linkText.text)
                        withStyle(linkStyle) {
                            append(content)
                        }
                        addStringAnnotation(
                            "click", linkText.url, offset, offset + content.length
                        )
                        offset += content.length
                    }
                }
            }
        }
    }
    // Keyed on the text and the handler, so a changed callback or text builds a new click handler.
    val onClick = remember(annotateText, onClickUrl) {
        fun(offset: Int) {
            // A zero-width range at the tap returns annotations covering that character; the first
            // match wins.
            val start = offset
            val end = offset
            val many = annotateText.getStringAnnotations("click", start, end)
            many.firstOrNull()?.apply {
                onClickUrl.invoke(this.item)
            }
        }
    }
    ClickableText(text = annotateText, onClick = onClick)
}
