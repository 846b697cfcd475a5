package com.elberio.core_app.character.dlc

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.compose.ui.res.stringResource

import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.Background
import com.elberio.baseui.base.GradientBox
import com.elberio.baseui.common.BlankButton
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.TextAuchor
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_data.data.CharacterReviewState
import com.elberio.core_data.data.DlcInfo
import com.elberio.utils.AtaAsyncImage
import com.elberio.utils.formatComposeString
import com.elberio.utils.formatNumber

import github.leavesczy.composebottomsheetdialog.BottomSheetDialog

/**
 * Bottom sheet listing DLC entries. showAddDlc controls both the pinned add button and each row's
 * more menu, which holds the pin, edit and delete actions.
 */
@Composable
fun DlcFeedDialog(
    visible : Boolean,
    showAddDlc : Boolean,
    list : List<DlcInfo>,
    onDismiss: () -> Unit,
    onNavTo: (cid: Long) -> Unit,
    pinTop: (cid: Long, pin: Boolean) -> Unit,
    onAddDlc: () -> Unit,
    delete: (cid: Long) -> Unit,
    edit: (DlcInfo) -> Unit,
) {
    BottomSheetDialog(
        modifier = Modifier.background(Background),
        visible = visible,
        onDismissRequest = onDismiss,
    ) {
        Box(Modifier) {
            DlcFeedList(
                selectable = showAddDlc,
                list,
                onDismiss,
                onNavTo,
                pinTop,
                delete,
                edit
            )
            // The add button is laid over the bottom of the list inside the same Box. The gradient
            // is drawn first, so the button sits above it.
            if (showAddDlc) {
                GradientBox(modifier = Modifier.align(Alignment.BottomCenter))
                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(horizontal = 17.dp, vertical = 28.dp),
                ) {
                    FocusButton(
                        text = stringResource(id = R.string.u),
                        onClick = onAddDlc,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                    )
                }
            }
        }
    }
}

/**
 * Header with a close icon and a title, then one row per entry. The list is taken as given, with
 * no sorting or filtering.
 */
@Composable
fun DlcFeedList(
    selectable : Boolean,
    list : List<DlcInfo>,
    onDismiss: () -> Unit,
    onNavTo: (cid: Long) -> Unit,
    pinTop: (cid: Long, pin: Boolean) -> Unit,
    delete: (cid: Long) -> Unit,
    edit: (DlcInfo) -> Unit,
) {
    Column(
        Modifier
            .statusBarsPadding()
            .padding(horizontal = 18.dp)
            .fillMaxSize()
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(60.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            AtaAsyncImage(data = R.drawable.W, placeholder = null,
                modifier = Modifier
                    .size(36.dp)
                    .noRippleClickable {
                        onDismiss()
                    })
            Spacer(Modifier.weight(1f))
            Text(
                text = stringResource(id = R.string.H4),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(Modifier.weight(1f))
            // This 36dp spacer matches the 36dp close icon, so the two equal weights keep the
            // title centred in the row.
            Spacer(modifier = Modifier.width(36.dp))
        }
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
        ) {
            items(
                items = list,
            ) {
                DlcFeedItem(
                    selectable,
                    it,
                    false,
                    onNavTo,
                    pinTop,
                    delete,
                    edit,
                )
                Spacer(Modifier.height(12.dp))
            }
            item {
                // Room for the overlaid add button: its 52dp height plus 28dp padding above and below.
                if (selectable) {
                    Spacer(Modifier.height((52 + 28 * 2).dp))
                }
            }
        }
    }
}

/**
 * One entry: a 118.7 x 159 dp cover with pin and review badges, then the name, creator, count and
 * description. The more menu belongs to this row only.
 */
@Composable
fun DlcFeedItem(
    selected: Boolean,
    info: DlcInfo,
    highlighted: Boolean = false,
    onNavTo: (Long) -> Unit,
    pinTop: (cid: Long, pin: Boolean) -> Unit,
    delete: (cid: Long) -> Unit,
    edit: (DlcInfo) -> Unit
) {
    var showDialog by remember { mutableStateOf(false) }

    // The review field is compared with each state's value. Any value other than reviewing or
    // rejected shows no tag.
    val statusText = when (info.review) {
        CharacterReviewState.REVIEWING.value -> stringResource(id = R.string.y4)
        CharacterReviewState.REJECT.value -> stringResource(id = R.string.o4)
        else -> null
    }

    Row(Modifier.fillMaxWidth()) {
        Box(
            modifier = Modifier
                .size(118.7.dp, 159.dp)
                .clip(RoundedCornerShape(18.dp))
                .noRippleClickable {
                    // A row without a cid cannot be opened; the tap is ignored.
                    info.cid?.let(onNavTo)
                }
                .then(
                    if (highlighted) Modifier.border(2.dp, CharacterColor.selectedBorder, RoundedCornerShape(18.dp))
                    else Modifier
                )
        ) {
            AtaAsyncImage(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(2.dp)
                    .clip(RoundedCornerShape(18.dp)),
                data = info.avatar,
                placeholder = R.drawable.V
            )
            if (info.istop == 1) {
                Row(
                    modifier = Modifier
                        .align(Alignment.TopStart)
                        .padding(7.dp).noRippleClickable {
                            // The pin badge only appears on pinned items, so tapping it always
                            // unpins (pin = false). Rows with a null cid ignore the tap.
                            info.cid?.let { pinTop.invoke(it, false) }
                        }) {
                    AtaAsyncImage(data = R.drawable.A1, placeholder = null, modifier = Modifier.size(18.dp))
                }
            }
            if (statusText != null) {
                Box(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .padding(6.dp),
                ) {
                    Text(
                        text = statusText,
                        modifier = Modifier
                            .background(CharacterColor.reviewTagBackground , RoundedCornerShape(11.dp))
                            .padding(horizontal = 10.dp, vertical = 3.dp),
                        color = CharacterColor.reviewTagText,
                        fontSize = 12.sp
                    )
                }
            }
            if (highlighted) {
                AtaAsyncImage(
                    data = R.drawable.I, placeholder = null,
                    modifier = Modifier
                        .size(30.dp)
                        .align(Alignment.BottomEnd)
                        .padding(6.dp)
                )
            }
        }
        Spacer(Modifier.width(14.dp))
        Column(Modifier.weight(1f)) {
            Spacer(Modifier.height(4.dp))
            Row(Modifier.fillMaxWidth().height(28.dp)) {
                Spacer(Modifier.weight(1f))
                // This flag is the dialog's showAddDlc. The more menu is only reachable when
                // adding is allowed.
                if (selected) {
                    AtaAsyncImage(
                        data = R.drawable.g1, placeholder = null,
                        modifier =
                        Modifier.size(28.dp).noRippleClickable {
                            showDialog = true
                        }
                    )
                }
            }
            Spacer(Modifier.height(5.dp))
            // Missing text fields are shown as empty strings rather than being hidden.
            Text(
                text = info.chname ?: "", color = CharacterColor.titleText,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(Modifier.height(5.dp))
            Row {
                TextAuchor(text = info.creatorName ?: "")
                Spacer(Modifier.width(5.dp))
                Text(
                    text = formatComposeString(R.string.l3, arrayOf(formatNumber(info.msgTotal ?: 0L))),
                    modifier = Modifier
                        .background(CharacterColor.countTagBackground, RoundedCornerShape(12.dp))
                        .padding(horizontal = 10.dp, vertical = 5.dp),
                    color = CharacterColor.countTagText,
                    fontSize = 10.sp
                )
            }
            Spacer(Modifier.height(8.dp))
            // Long descriptions are cut at three lines with an ellipsis.
            Text(
                text = info.oneInfo ?: "",
                color = CharacterColor.descriptionText,
                fontSize = 13.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
    }

    // Each row emits its own menu dialog, but the dialog composes nothing until that row's
    // remembered flag is set, so only the tapped row shows one. Every action clears the flag
    // before calling back, which closes the menu even if the callback changes the list.
    DlcItemMoreDialog(
        showDialog,
        isTop = info.istop == 1,
        onPinTop = {
            showDialog = false
            info.cid?.let { pinTop.invoke(it, info.istop != 1) }
        },
        onEdit = { showDialog = false; edit.invoke(info) },
        onDelete = {
            showDialog = false
           info.cid?.let {
               delete(it)
           }
        },
        onDismiss = { showDialog = false }
    )
}

@Composable
fun DlcItemMoreDialog(
    visible: Boolean,
    isTop: Boolean,
    onPinTop: () -> Unit,
    onEdit: () -> Unit,
    onDelete: () -> Unit,
    onDismiss: () -> Unit,
) {
    // When the dialog is hidden nothing is composed, so no Dialog window exists.
    if (!visible) return

    // Without the platform default width the content can span the full screen. Taps on the area
    // above the sheet then dismiss it.
    Dialog(onDismissRequest = onDismiss, properties = DialogProperties(usePlatformDefaultWidth = false)) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .noRippleClickable { onDismiss() }
        ) {
            // The weighted spacer pushes the sheet to the bottom of the screen.
            Spacer(modifier = Modifier.weight(1f))
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        Background,
                        RoundedCornerShape(topStart = 20.dp, topEnd = 20.dp, bottomEnd = 0.dp, bottomStart = 0.dp)
                    )
            ) {
                Column(Modifier.padding(horizontal = 17.dp)) {
                    Spacer(Modifier.height(18.dp))
                    // The first button's label depends on whether the item is already pinned,
                    // matching the toggle in onPinTop.
                    BlankButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                        text = stringResource(id = if (isTop) R.string.z4 else R.string.e4),
                        onClick = onPinTop,
                    )
                    Spacer(Modifier.height(5.dp))
                    BlankButton(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                        text = stringResource(id = R.string.y),
                        onClick = onEdit,
                    )
                    Spacer(Modifier.height(25.dp))
                    BlankButton(
                        Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                        CharacterColor.deleteButtonBackground,
                        CharacterColor.deleteButtonText,
                        text = stringResource(id = R.string.v),
                        onClick = onDelete,
                    )
                    Spacer(Modifier.height(54.dp))
                }
            }
        }
    }
}
