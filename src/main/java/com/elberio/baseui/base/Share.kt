/*
 * Provides two share dialogs that opt out of the platform default width. One shows a given image
 * in a fixed-height strip. The other shows a bottom sheet with one tappable tile for each
 * ShareItem, and it passes the tapped item back to the caller. Neither dialog keeps any state, so
 * the caller decides when to show or hide them through its own state and the onDismiss callback.
 */
package com.elberio.baseui.base

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.background
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.elberio.atares.R
import com.elberio.atares.theme.DialogColor
import com.elberio.atares.theme.light
import com.elberio.baseapi.ShareItem
import com.elberio.utils.AsyncImage
import github.leavesczy.composebottomsheetdialog.BottomSheetDialog

/**
 * The image is handed unchanged to AsyncImage as its data, so the caller picks its type; the
 * preview passes a drawable resource id.
 */
@Composable
fun ScreenShotShareDialog(
    image: Any,
    onClick: () -> Unit = {},
    onDismiss: () -> Unit = {}
) {
    // Turning off usePlatformDefaultWidth lets the content decide its own width, so fillMaxWidth
    // below can span wider than a standard dialog.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        Column {
            // The image stretches to the available width at a fixed 100 dp height.
            AsyncImage(
                data = image,
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().height(100.dp)
            )
        }
    }
}

@Composable
@Preview
fun ScreenShotShareDialogPreview() {
    ScreenShotShareDialog(R.drawable.share_preview)
}

@Composable
fun ShareDialog(
    shareItems: List<ShareItem>,
    onClickItem: (item: ShareItem) -> Unit,
    onDismiss: () -> Unit = {},
) {
    // The bottom sheet is wrapped in a Dialog, and both forward dismiss requests to the same
    // onDismiss callback.
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(usePlatformDefaultWidth = false)
    ) {
        // With cancelable set to true, the sheet itself may request dismissal.
        BottomSheetDialog(
            cancelable = true,
            onDismissRequest = onDismiss,
        ) {
            Column(
                modifier = Modifier.background(DialogColor.title)
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                Spacer(modifier = Modifier.height(17.dp))
                Text(
                    text = stringResource(id = R.string.share_title),
                    color = light,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Bold,
                )
                Spacer(modifier = Modifier.height(27.dp))
                // Items share a single row that neither wraps nor scrolls. For example, on a 360
                // dp sheet, 72 dp of padding leaves 288 dp, which fits four 64 dp tiles with 32 dp
                // spread evenly between them.
                Row(
                    modifier = Modifier.fillMaxWidth().padding(horizontal = 36.dp, vertical = 0.dp),
                    horizontalArrangement = Arrangement.SpaceEvenly
                ) {
                    shareItems.forEach {
                        // The whole tile, icon and label, is one click target that passes its own
                        // ShareItem to onClickItem. Nothing here dismisses the dialog after a tap.
                        Column(
                            modifier = Modifier.width(64.dp)
                                .clickable {
                                    onClickItem(it)
                                }
                        ) {
                            AsyncImage(
                                data = it.iconResID,
                                contentDescription = null,
                                modifier = Modifier.size(64.dp)
                            )
                            Spacer(modifier = Modifier.height(5.dp))
                            // The label fills the 64 dp tile width so that centered text lines up
                            // under the icon.
                            Text(
                                text = it.name,
                                modifier = Modifier.fillMaxWidth(),
                                color = light,
                                fontSize = 10.sp,
                                textAlign = TextAlign.Center,
                            )
                        }
                    }
                }
                Spacer(modifier = Modifier.height(64.dp))
            }
        }
    }
}
