package com.elberio.baseui.common

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import com.elberio.atares.theme.CommentColor
import com.elberio.atares.theme.MainFeed

/** Text styles shared by the pages. */
object AtaTextStyle {
    /** A tappable link inside running text. */
    val linkText = TextStyle(color = CommentColor.link, fontSize = 12.sp, textDecoration = TextDecoration.Underline)
}

/** The creator's name under a card title: one small line, cut with an ellipsis. */
@Composable
fun TextAuchor(text: String, modifier: Modifier = Modifier) {
    Text(
        text,
        modifier = modifier,
        color = MainFeed.subtitle,
        fontSize = 12.sp,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis
    )
}

@Composable
fun CharacterTextAnchor(text: String, modifier: Modifier = Modifier) = TextAuchor(text, modifier)

@Composable
fun MainFeedTextAuchor(text: String, modifier: Modifier = Modifier) = TextAuchor(text, modifier)
