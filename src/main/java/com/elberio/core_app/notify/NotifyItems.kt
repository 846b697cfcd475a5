/*
 * Renders the rows of a notification list, with one composable per kind of system message. Every
 * row lays out an ImSysMsg with the same header: a round sender avatar, the sender name, and a
 * title line with a formatted time. The rows differ in what follows: an optional rectangular
 * picture on the right, the body text, and, for comments only, a row of like and comment buttons.
 * No state is held here, and every tap is handed up through the callbacks. The caller therefore
 * owns the message and must pass a changed copy for the display to change, for example the like
 * icon.
 */
package com.elberio.core_app.notify

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.norvonor.httplib.im.ImSysMsg
import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.CommentColor
import com.elberio.baseui.base.formatTimeString
import com.elberio.baseui.common.BlankButton
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.utils.LocalStaticApi
import com.elberio.utils.AsyncCircleImage
import com.elberio.utils.AtaAsyncImage
import com.elberio.utils.log.EasyLog

/**
 * Comment notification row: the header with a tappable picture on the right, then the body text,
 * then a right-aligned like and comment button pair. onZan receives the same msg that was
 * rendered, so the caller can tell which message to like. The right-hand picture has its own click
 * handler that calls onClickAvatar, and the whole column calls onClickItem.
 */
@Composable
fun NotifyCommentItem(
    msg: ImSysMsg,
    onZan: (ImSysMsg) -> Unit,
    onComment: () -> Unit,
    onClickItem: () -> Unit,
    onClickAvatar: () -> Unit
) {
    // Horizontal padding is 16dp with none vertically; the gaps between rows come from the Spacers
    // at the bottom of each item instead.
    Column(
        modifier = Modifier
            .padding(16.dp, 0.dp)
            .noRippleClickable {
                onClickItem()
            }
    ) {
        // A fixed 64dp height with vertical centering keeps the 46dp avatar and the two text lines
        // aligned, and every item kind below repeats this same header row.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The sender avatar falls back to img_placeholder and has no click handler of its own,
            // so taps on it are handled by the column's click handler.
            AsyncCircleImage(
                data = msg.userAvatar, modifier = Modifier.size(46.dp),
                placeholder = R.drawable.img_placeholder
            )
            Spacer(modifier = Modifier.width(8.dp))
            // weight(1f) gives the text column all the width left after the pictures and spacers,
            // which lets its single-line texts ellipsize instead of pushing the right-hand picture
            // off the row.
            Column(Modifier.weight(1f)) {
                // A null username is shown as empty text, so a missing name never fails the
                // layout.
                Text(
                    text = msg.username ?: "",
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(5.dp))
                Row(Modifier.fillMaxWidth()) {
                    // The title takes the weight so the time keeps its natural width; a long title
                    // is cut to one line with an ellipsis before the time is squeezed.
                    Text(
                        text = msg.title ?: "",
                        modifier = Modifier.weight(1f),
                        color = CommentColor.reply,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // The time appears only when ctime is non-null, and the value is multiplied by
                    // 1000 before formatting, so a ctime of 60 reaches formatTimeString as 60000.
                    // When ctime is null, the 6dp spacer before it still remains.
                    msg.ctime?.let {
                        Text(
                            text = formatTimeString(it.times(1000)),
                            color = CommentColor.reply, fontSize = 12.sp
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            // The placeholder is null here, while the memory and DLC items use img_placeholder.
            // clip follows size, so the 8dp rounded corners apply to the 39 by 52 dp box.
            AtaAsyncImage(
                data = msg.charAvatar,
                placeholder = null,
                modifier = Modifier
                    .size(39.dp, 52.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .noRippleClickable {
                        onClickAvatar()
                    })
        }
        Spacer(modifier = Modifier.height(3.dp))
        // The body is always laid out here, even when content is null or empty, unlike the
        // new-content memory-ball and DLC items, which skip it in that case.
        Text(text = msg.content ?: "", color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
        Spacer(modifier = Modifier.height(6.dp))
        // bottom
        Row(modifier = Modifier.fillMaxWidth()) {
            // This weighted spacer absorbs the free width and pushes both buttons to the right
            // edge.
            Spacer(modifier = Modifier.weight(1f))
            // The CompositionLocal is read here in the composable body because onClick lambdas are
            // not composable and cannot read LocalStaticApi.current themselves. The captured value
            // is then used inside the comment button's handler.
            val statics = LocalStaticApi.current
            // The icon only reflects msg.isZan as passed in, and tapping just calls onZan(msg).
            // The selected icon therefore appears only after the caller recomposes with an updated
            // message. No tracking event is sent for this button.
            BlankButton(
                modifier = Modifier
                    .fillMaxHeight(),
                containerColor = Color.Unspecified,
                contentColor = BtnColor.content,
                textSize = 12.sp,
                text = stringResource(R.string.zan),
                icon = if (msg.isZan) R.drawable.ic_zan_selected else R.drawable.ic_zan,
                onClick = {
                    onZan(msg)
                }
            )
            Spacer(modifier = Modifier.width(14.dp))
            // onComment runs first and the tracking event is sent after it, so if onComment
            // throws, the event is not recorded.
            BlankButton(
                modifier = Modifier
                    .fillMaxHeight(),
                containerColor = Color.Unspecified,
                contentColor = BtnColor.content,
                textSize = 12.sp,
                text = stringResource(R.string.comment),
                icon = R.drawable.ic_comment,
                onClick = { onComment()
                    statics.trackEvent("NOTIFICATION_COMMENT_COMMENT")
                }
            )
        }
        // A final 5dp gap below the buttons separates this item from the next row.
        Spacer(modifier = Modifier.height(5.dp))
    }
}

/**
 * Like notification row: the same header as the comment item but with no right-hand picture,
 * followed by the body text and a 16dp bottom gap. The whole column forwards taps to onClickItem,
 * and there are no buttons.
 */
@Composable
fun NotifyZanItem(
    msg: ImSysMsg,
    onClickItem: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(16.dp, 0.dp)
            .noRippleClickable {
                onClickItem()
            }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncCircleImage(
                data = msg.userAvatar, modifier = Modifier.size(46.dp),
                placeholder = R.drawable.img_placeholder
            )
            Spacer(modifier = Modifier.width(8.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    text = msg.username ?: "",
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(5.dp))
                Row(Modifier.fillMaxWidth()) {
                    Text(
                        text = msg.title ?: "",
                        modifier = Modifier.weight(1f),
                        color = CommentColor.reply,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    // The same time rule as the comment item applies: the time is shown only for a
                    // non-null ctime, scaled by 1000.
                    msg.ctime?.let {
                        Text(
                            text = formatTimeString(it.times(1000)),
                            color = CommentColor.reply, fontSize = 12.sp
                        )
                    }
                }
            }
        }
        Spacer(modifier = Modifier.height(3.dp))
        // Content is shown unconditionally here, as in the comment item, so a null body still
        // leaves the 3dp and 16dp spacers.
        Text(text = msg.content ?: "", color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
        Spacer(modifier = Modifier.height(16.dp))
    }
}

/**
 * Like notification for a memory ball: the header plus memoryAvatar on the right, with no body
 * text and no bottom spacer. The row's height is therefore just the 64dp header, and the picture
 * has no click handler of its own.
 */
@Composable
fun NotifyZanMemoryBallItem(
    msg: ImSysMsg,
    onClickItem: () -> Unit
) {
    // Logs the whole message each time this function body runs, which includes every recomposition
    // and not only the first display.
    EasyLog.log("NotifyZanMemoryBallItem $msg")
    Column(
        modifier = Modifier
            .padding(16.dp, 0.dp)
            .noRippleClickable {
                onClickItem()
            }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncCircleImage(
                data = msg.userAvatar, modifier = Modifier.size(46.dp),
                placeholder = R.drawable.img_placeholder
            )
            Spacer(modifier = Modifier.width(8.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    text = msg.username ?: "",
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(5.dp))
                Row(Modifier.fillMaxWidth()) {
                    Text(
                        text = msg.title ?: "",
                        modifier = Modifier.weight(1f),
                        color = CommentColor.reply,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    msg.ctime?.let {
                        Text(
                            text = formatTimeString(it.times(1000)),
                            color = CommentColor.reply, fontSize = 12.sp
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            // Uses memoryAvatar rather than charAvatar, with img_placeholder as its placeholder.
            AtaAsyncImage(
                data = msg.memoryAvatar,
                modifier = Modifier
                    .size(39.dp, 52.dp)
                    .clip(RoundedCornerShape(8.dp)),
                placeholder = R.drawable.img_placeholder
            )
        }
    }
}

/**
 * New-content comment row: the same as the comment item up to the body text, but without the like
 * and comment buttons and ending with a 6dp gap. The right-hand charAvatar has its own click
 * handler that calls onClickAvatar.
 */
@Composable
fun NotifyNewContentCommentItem(
    msg: ImSysMsg,
    onClickItem: () -> Unit,
    onClickAvatar: () -> Unit
) {
    Column(
        modifier = Modifier
            .padding(16.dp, 0.dp)
            .noRippleClickable {
                onClickItem()
            }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncCircleImage(
                data = msg.userAvatar, modifier = Modifier.size(46.dp),
                placeholder = R.drawable.img_placeholder
            )
            Spacer(modifier = Modifier.width(8.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    text = msg.username ?: "",
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(5.dp))
                Row(Modifier.fillMaxWidth()) {
                    Text(
                        text = msg.title ?: "",
                        modifier = Modifier.weight(1f),
                        color = CommentColor.reply,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    msg.ctime?.let {
                        Text(
                            text = formatTimeString(it.times(1000)),
                            color = CommentColor.reply, fontSize = 12.sp
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            AtaAsyncImage(
                data = msg.charAvatar,
                placeholder = null,
                modifier = Modifier
                    .size(39.dp, 52.dp)
                    .clip(RoundedCornerShape(8.dp))
                    .noRippleClickable {
                        onClickAvatar()
                    })
        }
        Spacer(modifier = Modifier.height(3.dp))
        // The body is drawn even when content is empty, leaving the 3dp and 6dp spacers around an
        // empty line.
        Text(text = msg.content ?: "", color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
        Spacer(modifier = Modifier.height(6.dp))
    }
}

/**
 * New-content memory-ball row: the header with memoryAvatar on the right, followed by the body
 * only when content has text. Null or empty content drops the body and both of its spacers, so the
 * item ends right after the 64dp header.
 */
@Composable
fun NotifyNewContentMemoryBallItem(
    msg: ImSysMsg,
    onClickItem: () -> Unit
) {
    // Logs the message each time the body runs, including on recomposition.
    EasyLog.log("NotifyZanMemoryBallItem $msg")
    Column(
        modifier = Modifier
            .padding(16.dp, 0.dp)
            .noRippleClickable {
                onClickItem()
            }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncCircleImage(
                data = msg.userAvatar, modifier = Modifier.size(46.dp),
                placeholder = R.drawable.img_placeholder
            )
            Spacer(modifier = Modifier.width(8.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    text = msg.username ?: "",
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(5.dp))
                Row(Modifier.fillMaxWidth()) {
                    Text(
                        text = msg.title ?: "",
                        modifier = Modifier.weight(1f),
                        color = CommentColor.reply,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    msg.ctime?.let {
                        Text(
                            text = formatTimeString(it.times(1000)),
                            color = CommentColor.reply, fontSize = 12.sp
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            AtaAsyncImage(
                data = msg.memoryAvatar,
                modifier = Modifier
                    .size(39.dp, 52.dp)
                    .clip(RoundedCornerShape(8.dp)),
                placeholder = R.drawable.img_placeholder
            )
        }
        // content of "" and null both skip this whole block, spacers included, so no gap is left
        // under the header.
        if (!msg.content.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(3.dp))
            Text(text = msg.content ?: "", color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}

/**
 * DLC notification row: the same layout as the new-content memory-ball item, but it shows
 * charAvatar on the right with img_placeholder and no click handler on the picture. The body is
 * shown only when content has text.
 */
@Composable
fun NotifyDlcItem(
    msg: ImSysMsg,
    onClickItem: () -> Unit
) {
    // Logs the full message on every run of the body, including each recomposition.
    EasyLog.log("NotifyDlcItem $msg")
    Column(
        modifier = Modifier
            .padding(16.dp, 0.dp)
            .noRippleClickable {
                onClickItem()
            }
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(64.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AsyncCircleImage(
                data = msg.userAvatar, modifier = Modifier.size(46.dp),
                placeholder = R.drawable.img_placeholder,
            )
            Spacer(modifier = Modifier.width(8.dp))
            Column(Modifier.weight(1f)) {
                Text(
                    text = msg.username ?: "",
                    fontSize = 14.sp,
                    color = MaterialTheme.colorScheme.onSurface,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Spacer(modifier = Modifier.height(5.dp))
                Row(Modifier.fillMaxWidth()) {
                    Text(
                        text = msg.title ?: "",
                        modifier = Modifier.weight(1f),
                        color = CommentColor.reply,
                        fontSize = 12.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1
                    )
                    Spacer(modifier = Modifier.width(6.dp))
                    msg.ctime?.let {
                        Text(
                            text = formatTimeString(it.times(1000)),
                            color = CommentColor.reply, fontSize = 12.sp
                        )
                    }
                }
            }
            Spacer(modifier = Modifier.width(8.dp))
            // Unlike in the comment items, charAvatar here has a placeholder and no click handler
            // of its own.
            AtaAsyncImage(
                data = msg.charAvatar,
                modifier = Modifier
                    .size(39.dp, 52.dp)
                    .clip(RoundedCornerShape(8.dp)),
                placeholder = R.drawable.img_placeholder
            )
        }
        // This is the same guard as in the new-content memory-ball item: without text, the row
        // ends at the header with no bottom gap.
        if (!msg.content.isNullOrEmpty()) {
            Spacer(modifier = Modifier.height(3.dp))
            Text(text = msg.content ?: "", color = MaterialTheme.colorScheme.onSurface, fontSize = 14.sp)
            Spacer(modifier = Modifier.height(16.dp))
        }
    }
}
