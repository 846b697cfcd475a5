/*
 * Renders one comment as a Compose item, optionally followed by a short list of its replies, and
 * passes user choices back through a single onClickAction callback. CommentItemL1 and
 * CommentItemL2 are thin wrappers that fix paddings, avatar size, divider and highlight flags, and
 * both delegate to CommentItemBase. CommentItemBase draws the avatar, the name, an optional badge
 * and the content, then either a deleted placeholder or a row with time, zan, reply and more
 * controls. It then draws the first stepSize replies through CommentItemL2, which calls
 * CommentItemBase again. The only local state is showMoreMenu, which long presses and the more
 * icon set to true and the ItemMoreAction callbacks set back to false.
 */
package com.elberio.core_app.character.comment

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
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
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.CommentColor
import com.elberio.baseui.UIConst
import com.elberio.baseui.base.formatTimeStringSecond
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_data.data.CommentItemData
import com.elberio.core_data.data.CommentItemDataStatus
import com.elberio.utils.AsyncCircleImage
import com.elberio.utils.AsyncImage
import com.elberio.utils.formatComposeString
import kotlin.math.min

/**
 * Lays out one comment in two vertical parts: the comment's own row, then an indented column
 * holding its replies, the more bar and an optional divider. Each reply is drawn through
 * CommentItemL2 and so runs this same function again, with its own showMoreMenu state.
 */
@Composable
fun CommentItemBase(
    itemData: CommentItemData,
    leadingPadding: Dp,
    trailingPadding: Dp,
    showDivider: Boolean,
    showAuthorTag: Boolean,
    isBackGroundShow: Boolean,
    imageSize: Dp,
    onClickAction: (CommentItemData, CommentItemAction, String?) -> Unit
) {
    // The controller is nullable, and every hide and show call uses ?., so nothing happens when no
    // keyboard controller is available.
    val fm = LocalSoftwareKeyboardController.current

    // remember has no key, so the flag survives recomposition of this slot but is not reset when
    // itemData changes.
    var showMoreMenu by remember { mutableStateOf(false) }
    // topFlag matters only together with showAuthorTag, in the highlight condition below.
    val topFlag = itemData.istop == 1
    // A deleted item keeps its header but loses its content text and action row.
    val isDeleted = itemData.status == CommentItemDataStatus.Deleted.value
    // The gesture block is keyed on itemData, so the detector restarts with the current item
    // whenever the data object changes. A long press anywhere in the item hides the keyboard and
    // opens the menu, while a plain tap only hides the keyboard.
    Column(
        Modifier.pointerInput(itemData) {
            detectTapGestures(
                onLongPress = {
                    fm?.hide()
                    showMoreMenu = true
                },
                onTap = {
                    fm?.hide()
                }
            )
        }
    ) {
        Spacer(Modifier.height(7.dp))
        // The highlight applies when showAuthorTag and topFlag are both true, or when
        // isBackGroundShow is set. CommentItemL2 passes showAuthorTag as false, so for replies
        // only showHighlight counts.
        Row(
            Modifier.then(
                if (
                    (showAuthorTag && topFlag) ||
                    isBackGroundShow
                ) Modifier.background(CommentColor.highlight) else Modifier
            )
        ) {
            Spacer(Modifier.width(leadingPadding))
            AsyncCircleImage(
                itemData.avatar,
                R.drawable.V,
                Modifier.size(imageSize)
            )
            Spacer(Modifier.width(8.dp))
            Column(
                Modifier.weight(1f)
            ) {
                Spacer(Modifier.height(8.dp))
                Row(Modifier, verticalAlignment = Alignment.CenterVertically) {
                    Text(itemData.userName, color = CommentColor.comment, fontSize = 12.sp)
                    Spacer(Modifier.width(4.dp))
                    // isCreator must equal exactly 1 for the bordered badge to appear; any other
                    // value shows nothing.
                    if (itemData.isCreator == 1) {
                        Box(
                            modifier = Modifier.border(
                                width = 0.5.dp,
                                color = CommentColor.likes,
                                shape = RoundedCornerShape(4.dp)
                            ),
                            contentAlignment = Alignment.Center
                        ) {
                            Text(
                                stringResource(R.string.h3),
                                modifier = Modifier.padding(horizontal = 3.dp, vertical = 1.dp),
                                color = CommentColor.reaction,
                                fontSize = 8.sp
                            )
                        }
                    }
                }
                Spacer(Modifier.height(8.dp))
                // With an atName, the text is a prefix string, then the name and a full-width
                // colon in their own style, then the content. For deleted items the content is
                // dropped, but the prefix and name stay.
                if (!itemData.atName.isNullOrEmpty()) {
                    // Tapping the content reports Reply first and only then shows the keyboard; a
                    // long press behaves like the outer handler. The detector in the else branch
                    // is identical.
                    val actionModifier = Modifier.pointerInput(itemData) {
                        detectTapGestures(
                            onLongPress = {
                                fm?.hide()
                                showMoreMenu = true
                            },
                            onTap = {
                                onClickAction(itemData, CommentItemAction.Reply, null)
                                fm?.show()
                            }
                        )
                    }
                    Text(
                        buildAnnotatedString {
                            append(stringResource(R.string.n4) + " ")
                            withStyle(SpanStyle(color = CommentColor.comment)) {
                                append(itemData.atName)
                                append("：")
                            }
                            if (!isDeleted) {
                                append(itemData.content)
                            }
                        },
                        actionModifier,
                        color = CommentColor.link,
                        fontSize = 14.sp,
                    )
                } else {
                    // A deleted comment without atName draws no content text at all, so the
                    // placeholder below is its only body.
                    if (!isDeleted) {
                        val actionModifier = Modifier.pointerInput(itemData) {
                            detectTapGestures(
                                onLongPress = {
                                    fm?.hide()
                                    showMoreMenu = true
                                },
                                onTap = {
                                    onClickAction(itemData, CommentItemAction.Reply, null)
                                    fm?.show()
                                }
                            )
                        }
                        Text(
                            itemData.content,
                            actionModifier,
                            color = CommentColor.link,
                            fontSize = 14.sp,
                        )
                    }
                }
                // Deleted items swap the action row for a centered placeholder. ItemMoreAction is
                // therefore not composed for them, and a long press that sets showMoreMenu has no
                // popup to drive.
                if (isDeleted) {
                    Spacer(Modifier.height(10.dp))
                    Column(
                        Modifier.fillMaxWidth(),
                        horizontalAlignment = Alignment.CenterHorizontally,
                    ) {
                        Box(
                            Modifier
                                .background(
                                    CommentColor.shade,
                                    RoundedCornerShape(10.dp)
                                )
                        ) {
                            Text(
                                stringResource(R.string.C3),
                                modifier = Modifier.padding(horizontal = 22.dp, vertical = 7.dp),
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 12.sp
                            )
                        }
                    }
                } else {
                    Spacer(Modifier.height(4.dp))
                    Row(
                        Modifier.fillMaxWidth().height(32.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // ctime is multiplied by 1000 before formatting, so a stored value of 2
                        // reaches formatTimeStringSecond as 2000.
                        Text(formatTimeStringSecond(itemData.ctime * 1000), color = CommentColor.timestamp, fontSize = 12.sp)
                        Spacer(Modifier.weight(1f))
                        // The whole full-height row, icon and count together, is the tap target
                        // for Zan, with no ripple.
                        Row(
                            modifier = Modifier
                                .fillMaxHeight()
                                .noRippleClickable {
                                    onClickAction(itemData, CommentItemAction.Zan, null)
                                },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            // zaned selects between the two icons. Nothing here changes it, so the
                            // icon only switches when the caller supplies new itemData.
                            AsyncImage(
                                if (itemData.zaned) R.drawable.I0 else R.drawable.H0, null,
                                Modifier.size(24.dp)
                            )
                            // The count is hidden at zero or below. Above UIConst.maxCount it is
                            // capped, so maxCount + 1 renders as (maxCount+) instead of the real
                            // number.
                            if (itemData.zanCount > 0) {
                                Text(
                                    if (itemData.zanCount <= UIConst.maxCount) {
                                        "(${itemData.zanCount})"
                                    } else "(" + UIConst.maxCount + "+)",
                                    color = CommentColor.link,
                                    fontSize = 12.sp
                                )
                            }
                        }
                        Spacer(Modifier.width(13.dp))
                        // This follows the same Reply path as tapping the content: report first,
                        // then show the keyboard.
                        AsyncImage(R.drawable.S, null,
                            Modifier.size(24.dp)
                                .noRippleClickable {
                                    onClickAction(itemData, CommentItemAction.Reply, null)
                                    fm?.show()
                                }
                        )
                        Spacer(Modifier.width(13.dp))
                        // The popup draws its own anchor icon from the given modifier
                        ItemMoreAction(
                            Modifier,
                            itemData,
                            showMoreMenu,
                            showAuthorTag,
                            { anchorModifier ->
                                AsyncImage(R.drawable.i1, null,
                                    anchorModifier.size(24.dp).noRippleClickable {
                                        // Setting the flag recomposes this item, and the new value
                                        // is passed straight into ItemMoreAction.
                                        showMoreMenu = true
                                    }
                                )
                            },
                            { item, action, extra ->
                                showMoreMenu = false
                                // The flag is cleared before the action is forwarded, so the
                                // caller handles the choice with the menu already marked closed.
                                onClickAction(item, action, extra)
                            },
                            {
                                // Dismissal only clears the flag and reports nothing to
                                // onClickAction.
                                showMoreMenu = false
                            }
                        )
                    }
                }
                // Without replies, the bottom gap comes from this spacer; with replies, the reply
                // column below adds its own spacing instead.
                if (itemData.scomments.isNullOrEmpty()) {
                    Spacer(Modifier.height(9.dp))
                }
            }
            Spacer(Modifier.width(trailingPadding))
        }

        Row {
            // The indent of 40.dp plus leadingPadding lines replies up with the parent's text only
            // when the avatar is 32.dp, as in CommentItemL1. There the text starts at 14 + 32 + 8
            // = 54 dp, and the reply indent is 40 + 14 = 54 dp.
            Spacer(Modifier.width(40.dp + leadingPadding))
            Column(
                Modifier.weight(1f)
            ) {
                val comments = itemData.scomments
                // reply is the total reply count held in the data, separate from the loaded
                // scomments list, and null counts as 0. The more bar depends on this total rather
                // than the list size, so it can appear even when fewer than stepSize replies are
                // loaded, but only when scomments is not empty.
                val replyCount = itemData.reply ?: 0
                val showReplyMoreBar = replyCount > UIConst.stepSize
                if (!comments.isNullOrEmpty()) {
                    // At most stepSize replies are drawn. A list of stepSize + 2 entries shows
                    // only its first stepSize, and a shorter list shows all of them. Each reply
                    // gets showHighlight false and zero paddings.
                    for (sub in comments.subList(0, min(comments.size, UIConst.stepSize))) {
                        Spacer(Modifier.height(14.dp))
                        CommentItemL2(sub, onClickAction, showHighlight = false)
                    }
                    if (showReplyMoreBar) {
                        Spacer(Modifier.height(7.dp))
                        Row(
                            modifier = Modifier
                                .background(CommentColor.reply, RoundedCornerShape(8.dp))
                                .noRippleClickable {
                                    // Reports the parent item, not a reply, with MoreItems, so
                                    // fetching further replies is left to the caller.
                                    onClickAction(itemData, CommentItemAction.MoreItems, null)
                                },
                            verticalAlignment = Alignment.CenterVertically,
                        ) {
                            Spacer(Modifier.width(10.dp))
                            // The label is capped at maxCount in the same way as the zan count: a
                            // total above maxCount shows as maxCount followed by +, otherwise the
                            // reply value is shown as it is.
                            Text(
                                formatComposeString(
                                    R.string.y3, arrayOf(
                                        if (replyCount > UIConst.maxCount) UIConst.maxCount.toString() + "+" else itemData.reply.toString()
                                    )
                                ),
                                modifier = Modifier.padding(vertical = 6.dp),
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 12.sp
                            )
                            AsyncImage(
                                R.drawable.U, null,
                                Modifier.size(12.dp)
                            )
                            Spacer(Modifier.width(8.dp))
                        }
                    }
                    Spacer(Modifier.height(15.dp))
                }
                // CommentItemL1 passes true and CommentItemL2 passes false, so only top-level
                // items end with a divider.
                if (showDivider) {
                    Divider(thickness = 1.dp, color = CommentColor.separator)
                }
            }
            Spacer(Modifier.width(trailingPadding))
        }
    }
}

/**
 * Top-level wrapper with fixed values: 14.dp leading and 18.dp trailing padding, a 32.dp avatar
 * and a divider. The two flags are passed through unchanged.
 */
@Composable
fun CommentItemL1(
    itemData: CommentItemData,
    showAuthorTag: Boolean,
    isBackGroundShow: Boolean,
    onClickAction: (CommentItemData, CommentItemAction, String?) -> Unit
) {
    CommentItemBase(
        itemData,
        14.dp, 18.dp, true, showAuthorTag, isBackGroundShow, 32.dp, onClickAction
    )
}

/**
 * Reply wrapper with a 28.dp avatar, no divider and no author tag, so topFlag never highlights a
 * reply. Paddings default to 0.dp, which is what CommentItemBase relies on when it draws nested
 * replies.
 */
@Composable
fun CommentItemL2(
    itemData: CommentItemData,
    onClickAction: (CommentItemData, CommentItemAction, String?) -> Unit,
    leadingPadding: Dp = 0.dp,
    trailingPadding: Dp = 0.dp,
    showHighlight: Boolean,
) {
    CommentItemBase(
        itemData,
        leadingPadding,
        trailingPadding,
        false,
        false,
        showHighlight,
        28.dp, onClickAction
    )
}
