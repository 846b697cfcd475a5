/*
 * Builds the comment popups: a tooltip menu of actions for one comment, two sort-order tooltip
 * menus and a bottom-sheet report dialog, plus lookups from report-reason keys to string resource
 * ids and short labels. ItemMoreAction picks which rows to show from three inputs: the caller's
 * isInitial flag, LocalMyCharacterState, and whether the comment's uid equals AppEnv.userInfo.uid.
 * It sends each choice out through onClickAction with an optional key. Choosing report closes the
 * tooltip and sets local state that composes CommentReportDialog, whose submitted key is forwarded
 * as CommentItemAction.Report. The sort menus hand each tap to a helper built from onSelect, and
 * their click handlers never call onDismiss themselves.
 */
package com.elberio.core_app.character.comment

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.elberio.atares.R
import com.elberio.atares.theme.CommentColor
import com.elberio.baseui.base.AtaAlertDialog
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.baseui.tooltip.TooltipPopupAnimated
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_data.data.CharSetStatusValue
import com.elberio.core_data.data.CommentItemData
import com.elberio.core_data.data.CommmentsOrder
import com.elberio.core_data.data.MemoryBallFeedOrder
import com.elberio.utils.AppEnv
import github.leavesczy.composebottomsheetdialog.BottomSheetDialog

/**
 * Maps each report-reason key to a string resource id, exposed unchanged by getReportStringIds; it
 * holds the same seven keys as reportLabels, so a key found in one is found in the other.
 */
private val reportStringIds = mapOf(
    "report_politics"  to R.string.M2,
    "report_erotic"    to R.string.J2,
    "report_minors"    to R.string.K2,
    "report_violence"  to R.string.N2,
    "report_ads"       to R.string.H2,
    "report_assault"   to R.string.I2,
    "report_others"    to R.string.L2
)
/**
 * Each value equals its key with the "report_" prefix removed, so getReportLabel returns the same
 * text for these keys whether it finds them here or falls back, e.g. "report_ads" gives "ads"
 * either way.
 */
private val reportLabels = mapOf(
    "report_politics"  to "politics",
    "report_erotic"    to "erotic",
    "report_minors"    to "minors",
    "report_violence"  to "violence",
    "report_ads"       to "ads",
    "report_assault"   to "assault",
    "report_others"    to "others"
)

/**
 * Full-width bottom sheet for choosing a report reason; both dismissal routes call onDissmiss, and
 * onReport is passed straight through to the content object as its submit callback.
 */
@Composable
fun CommentReportDialog(onDissmiss: () -> Unit, onReport: (String) -> Unit) {
    // Starts empty and lives only while this dialog is composed, so each reopening from
    // ItemMoreAction begins again with an empty selection.
    val selectedReason = remember { mutableStateOf("") }
    // usePlatformDefaultWidth = false drops the platform's default dialog width limit, letting the
    // bottom sheet inside span the screen width.
    Dialog(
        onDismissRequest = { onDissmiss() },
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // cancelable = true plus this callback means a back press or outside tap closes the sheet
        // through the same onDissmiss the caller uses to hide it.
        BottomSheetDialog(
            modifier = Modifier,
            cancelable = true,
            onDismissRequest = { onDissmiss() }
        ) {
            // A new content object is created on each recomposition of this block; only
            // selectedReason, remembered above, carries over between them.
            CommentReportDialogContent(
                state = selectedReason,
                onDismiss = onDissmiss,
                onSubmit = onReport,
                changed = 0
            ).renderContent()
        }
    }
}

/**
 * Tooltip menu for one comment: the copy row is always shown, and the other rows appear by
 * ownership rules, with every choice reported through onClickAction.
 */
@Composable
fun ItemMoreAction(
    modifier: Modifier,
    itemData: CommentItemData,
    enabled: Boolean,
    isInitial: Boolean,
    requesterView: @Composable (Modifier) -> Unit,
    onClickAction: (CommentItemData, CommentItemAction, String?) -> Unit,
    onDismiss: () -> Unit
) {
    // Read here because a composition local cannot be read inside the non-composable click lambda
    // below, where the delete helper needs it.
    val context = LocalContext.current
    // Kept outside the tooltip so the report dialog stays composed after onDismiss hides the menu.
    var isReportDialogVisible by remember { mutableStateOf(false) }
    // Shared with ItemMoreActionDeleteDialog as a MutableState, so a value it stores here is read
    // back through alertDialogData on the next recomposition.
    val alertState = remember { mutableStateOf(AtaAlertDialogData()) }
    val alertDialogData by alertState

    // Always composed with the current alertState value and placed outside the tooltip, so it does
    // not depend on the menu being visible.
    AtaAlertDialog(data = alertDialogData)

    // Worked cases: another user's comment under the user's own character, with isInitial true,
    // shows copy, top, delete and report; the user's own comment under someone else's character
    // shows copy and delete only.
    TooltipPopupAnimated(
        modifier = modifier,
        visible = enabled,
        backColor = Color(0xFF404040),
        shape = RoundedCornerShape(10.dp),
        onDismissRequest = onDismiss,
        requesterView = requesterView,
        expandedContent = {
            Column(
                modifier = Modifier.width(88.dp),
                verticalArrangement = Arrangement.Top
            ) {
                // 1. 拷贝
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp)
                        .noRippleClickable {
                            // Called directly on tap, unlike the delete and sort helpers, whose
                            // returned lambdas are invoked with a trailing ().
                            ItemMoreActionCopy(onDismiss, onClickAction, itemData)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.s),
                        fontSize = 14.sp,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = CommentColor.separator
                )

                // 2. 置顶 (条件: isInitial && LocalMyCharacterState.current)
                if (isInitial && LocalMyCharacterState.current) {
                    // Shown only when isInitial is true and LocalMyCharacterState.current is true;
                    // both must hold.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp)
                            .noRippleClickable {
                                ItemMoreActionTop(onDismiss, onClickAction, itemData)
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        // The row's label follows whether istop equals
                        // CharSetStatusValue.Open.value, so one row serves both states.
                        val isTopped = itemData.istop == CharSetStatusValue.Open.value
                        Text(
                            text = stringResource(if (isTopped) R.string.z4 else R.string.e4),
                            fontSize = 14.sp,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }
                    HorizontalDivider(
                        thickness = 0.5.dp,
                        color = CommentColor.separator
                    )
                }

                // 3. 删除 (条件: LocalMyCharacterState || uid匹配)
                if (LocalMyCharacterState.current || itemData.uid == AppEnv.userInfo.uid) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp)
                            .noRippleClickable {
                                // ItemMoreActionDeleteDialog returns a function that the trailing
                                // () runs at once; it receives the context read above and
                                // alertState, so the alert it can drive lives outside the tooltip.
                                ItemMoreActionDeleteDialog(onDismiss, context, onClickAction, itemData, alertState)()
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.v),
                            fontSize = 14.sp,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }
                    // Drawn whenever the delete row is, including when the comment is the user's
                    // own and no report row follows.
                    HorizontalDivider(
                        thickness = 0.5.dp,
                        color = CommentColor.separator
                    )
                }

                // 4. 举报 (仅他人的评论)
                if (itemData.uid != AppEnv.userInfo.uid) {
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(36.dp)
                            .noRippleClickable {
                                // Closes the tooltip first; the report dialog is composed outside
                                // it, so setting the flag afterwards still shows the dialog.
                                onDismiss()
                                isReportDialogVisible = true
                            },
                        contentAlignment = Alignment.Center
                    ) {
                        Text(
                            text = stringResource(R.string.Q),
                            fontSize = 14.sp,
                            color = MaterialTheme.colorScheme.onSurface
                        )
                    }
                }
            }
        }
    )

    // onReport only forwards the chosen key with CommentItemAction.Report; the flag is cleared
    // only through onDissmiss, so the dialog closes after a submit only if its content calls that.
    if (isReportDialogVisible) {
        CommentReportDialog(
            onDissmiss = {
                isReportDialogVisible = false
            },
            onReport = { key ->
                onClickAction(itemData, CommentItemAction.Report, key)
            }
        )
    }
}

/**
 * Two-row sort menu in the same tooltip style as ItemMoreAction; each row passes onSelect to a
 * helper factory and runs the lambda it returns, and hiding the menu is left to the caller through
 * enabled or onDismissRequest.
 */
@Composable
fun SortPopupMenu(
    modifier: Modifier,
    enabled: Boolean,
    requesterView: @Composable (Modifier) -> Unit,
    onSelect: (CommmentsOrder) -> Unit,
    onDismiss: () -> Unit
) {
    TooltipPopupAnimated(
        modifier = modifier,
        visible = enabled,
        backColor = Color(0xFF404040),
        shape = RoundedCornerShape(10.dp),
        onDismissRequest = onDismiss,
        requesterView = requesterView,
        expandedContent = {
            Column(
                modifier = Modifier.width(88.dp),
                verticalArrangement = Arrangement.Top
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp)
                        .noRippleClickable {
                            SortPopupMenuHotAction(onSelect)()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.B3),
                        fontSize = 14.sp,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = CommentColor.separator
                )

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp)
                        .noRippleClickable {
                            SortPopupMenuTimeAction(onSelect)()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.V3),
                        fontSize = 14.sp,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
        }
    )
}

/**
 * Same layout as SortPopupMenu with a third row; the first two rows reuse its B3 and V3 labels but
 * hand onSelect, typed for MemoryBallFeedOrder, to separate helpers.
 */
@Composable
fun SortPopupMenuMemoryBall(
    modifier: Modifier,
    enabled: Boolean,
    requesterView: @Composable (Modifier) -> Unit,
    onSelect: (MemoryBallFeedOrder) -> Unit,
    onDismiss: () -> Unit
) {
    TooltipPopupAnimated(
        modifier = modifier,
        visible = enabled,
        backColor = Color(0xFF404040),
        shape = RoundedCornerShape(10.dp),
        onDismissRequest = onDismiss,
        requesterView = requesterView,
        expandedContent = {
            Column(
                modifier = Modifier.width(88.dp),
                verticalArrangement = Arrangement.Top
            ) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp)
                        .noRippleClickable {
                            SortPopupMenuMemoryBallDefaultAction(onSelect)()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.B3),
                        fontSize = 14.sp,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = CommentColor.separator
                )

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp)
                        .noRippleClickable {
                            SortPopupMenuMemoryBallNewestAction(onSelect)()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.V3),
                        fontSize = 14.sp,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
                HorizontalDivider(
                    thickness = 0.5.dp,
                    color = CommentColor.separator
                )

                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(36.dp)
                        .noRippleClickable {
                            // Third row, unique to this menu, again invoking the lambda returned
                            // by its helper immediately.
                            SortPopupMenuMemoryBallOwnedAction(onSelect)()
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = stringResource(R.string.d4),
                        fontSize = 14.sp,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                }
            }
        }
    )
}

// 举报原因 key -> 本地化字符串资源 id
fun getReportStringIds(): Map<String, Int> = reportStringIds

// 未登记的 key 去掉 "report_" 前缀后使用
fun getReportLabel(key: String): String = reportLabels[key] ?: key.replace("report_", "")
