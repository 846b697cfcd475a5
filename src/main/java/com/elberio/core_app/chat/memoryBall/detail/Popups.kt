/*
 * Builds an action menu of up to four entries (pin or unpin, delete, hide, report) and lays it out
 * under a character name, with a round avatar straddling the panel's top edge. The whole layout is
 * passed as content to `a`, together with the caller's show and onDismiss. Every entry calls
 * onDismiss first and its own callback second, so the caller's action always runs after the
 * dismissal request.
 */
package com.elberio.core_app.chat.memoryBall.detail

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.R
import com.elberio.atares.theme.AtaShape
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.dark
import com.elberio.core_app.chat.ChatMenuGridItem
import com.elberio.core_app.chat.ChatMenuItem
import com.elberio.utils.AsyncCircleImage
import com.elberio.utils.log.EasyLog

import github.leavesczy.composebottomsheetdialog.a

/**
 * The show flags decide which entries exist, and isPinned only changes the wording and icon of the
 * pin entry.
 */
@Composable
fun MemoryBallDeatilMoreDialog(
    show: Boolean,
    onDismiss: () -> Unit,
    avatar: String,
    chname: String,
    showPinTop: Boolean,
    isPinned: Boolean,
    onPinTop: () -> Unit,
    showDelete: Boolean,
    onDelete: () -> Unit,
    showHide: Boolean,
    onHide: () -> Unit,
    showReport: Boolean,
    onReport: () -> Unit,
) {
    // Runs on every recomposition, so the flags are logged each time the function is called again.
    EasyLog.log("showDelete=$showDelete, showHide=$showHide")
    // Hidden entries become null and filterNotNull drops them, which keeps the order pin, delete,
    // hide, report. For example, showDelete and showReport alone give two items, delete then
    // report. With every flag false the grid is empty.
    val menuItems = listOf(
        if (showPinTop) {
            // When isPinned is true, both the icon and the label switch to unpin, and the same
            // onPinTop callback handles either direction.
            ChatMenuItem(
                icon = if (isPinned) R.drawable.ic_unpin else R.drawable.ic_pin_top,
                title = stringResource(if (isPinned) R.string.unpin else R.string.pin_top),
                onClick = {
                    onDismiss()
                    onPinTop()
                },
            )
        } else null,
        if (showDelete) {
            ChatMenuItem(
                icon = R.drawable.ic_delete,
                title = stringResource(R.string.delete),
                onClick = {
                    onDismiss()
                    onDelete()
                },
            )
        } else null,
        if (showHide) {
            ChatMenuItem(
                icon = R.drawable.ic_hide,
                title = stringResource(R.string.hide),
                onClick = {
                    onDismiss()
                    onHide()
                },
            )
        } else null,
        if (showReport) {
            ChatMenuItem(
                icon = R.drawable.ic_report,
                title = stringResource(R.string.report),
                onClick = {
                    onDismiss()
                    onReport()
                },
            )
        } else null,
    ).filterNotNull()

    a(
        show = show,
        onDismiss = onDismiss,
    ) {
        Box(
            modifier = Modifier.fillMaxWidth(),
        ) {
            // Top padding leaves room for the avatar that overlaps the sheet's upper edge
            Column(
                modifier = Modifier
                    .padding(top = 29.dp)
                    .background(
                        color = dark,
                        shape = AtaShape.bottomSheetShape
                    ),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The avatar is 56dp tall and the column starts 29dp down, so the avatar reaches
                // 27dp into the column. This 35dp spacer keeps the name 8dp below it.
                Spacer(modifier = Modifier.height(35.dp))
                Text(
                    text = chname,
                    color = CharacterColor.nameTextColor,
                    fontSize = 12.sp,
                )
                Spacer(modifier = Modifier.height(13.dp))
                // Fixed(4) puts all four possible entries on one row, and fewer entries leave the
                // trailing cells empty.
                LazyVerticalGrid(
                    columns = GridCells.Fixed(4),
                    modifier = Modifier.padding(vertical = 0.dp, horizontal = 14.dp),
                    verticalArrangement = Arrangement.spacedBy(4.dp),
                ) {
                    items(menuItems) { itemState ->
                        ChatMenuGridItem(itemState)
                    }
                }
                Spacer(modifier = Modifier.height(36.dp))
            }
            // Declared after the Column inside the Box, so it is drawn on top of the panel's
            // background and overlaps its upper edge.
            AsyncCircleImage(
                avatar,
                R.drawable.ic_default_avatar,
                modifier = Modifier
                    .size(56.dp)
                    .align(Alignment.TopCenter)
            )
        }
    }
}
