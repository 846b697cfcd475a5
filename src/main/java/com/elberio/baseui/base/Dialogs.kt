/*
 * Builds three dialogs: a spinner that the user cannot close, a bottom-sheet picker over a list of
 * strings, and a bottom-sheet report form driven by a ReportViewModel. Both sheets use the same
 * layout: a platform Dialog with default width turned off hosts a BottomSheetDialog, which holds a
 * coloured Column wrapping a padded Column of title, content and spacers. The picker passes the
 * tapped string to onOK. The report form writes each choice to the view model with setReason and
 * reads it back from reasonStateFlow to draw its radio buttons and enable submit.
 */
package com.elberio.baseui.base

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.DialogColor
import com.elberio.atares.theme.light
import com.elberio.baseui.common.AtaSmallRadioButton
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.SwipeRefresh
import com.elberio.baseui.common.clickWithShape

import github.leavesczy.composebottomsheetdialog.BottomSheetDialog

/**
 * Shows an indeterminate spinner that cannot be closed by the user: back press and outside taps
 * are off and the dismiss callback does nothing, so it stays until the caller stops composing it.
 */
@Composable
fun LoadingDialog() {
    // With usePlatformDefaultWidth off, the window is not held to the platform's standard dialog
    // width.
    Dialog(
        onDismissRequest = {},
        properties = DialogProperties(
            dismissOnBackPress = false,
            dismissOnClickOutside = false,
            usePlatformDefaultWidth = false
        )
    ) {
        CircularProgressIndicator()
    }
}

/**
 * Shows strings in a bottom sheet and passes the tapped one to onOK. A tap does not close the
 * sheet, so the caller decides when to stop showing it, while dismiss gestures call onDismiss.
 */
@Composable
fun PromptDialog(
    items: List<String>,
    onOK: (String) -> Unit,
    onDismiss: () -> Unit = {}
) {
    Dialog(
        onDismissRequest = onDismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        // The outer Dialog and the sheet both get onDismiss, so a dismiss from either layer
        // reaches the caller; imePadding keeps the sheet above the soft keyboard.
        BottomSheetDialog(
            Modifier
                .imePadding(),
            true,
            onDismissRequest = onDismiss
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.background(DialogColor.title)
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.padding(horizontal = 17.dp, vertical = 0.dp),
                ) {

                    Spacer(modifier = Modifier.height(17.dp))

                    Text(
                        text = stringResource(R.string.v0),
                        fontWeight = FontWeight.Bold,
                        fontSize = 14.sp,
                        color = light,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )

                    Spacer(modifier = Modifier.height(30.dp))

                    // The two AnimatedVisibility blocks use opposite conditions, so an empty list
                    // shows the SwipeRefresh animation instead of rows, and a list that fills in
                    // later animates from one to the other.
                    AnimatedVisibility(items.isEmpty()) {
                        SwipeRefresh(
                            modifier = Modifier.fillMaxWidth().height(188.dp),
                            raw = R.raw.j
                        )
                    }
                    AnimatedVisibility(items.isNotEmpty()) {
                        // The 500dp cap makes a long list scroll inside the sheet instead of
                        // growing past it.
                        LazyColumn(
                            verticalArrangement = Arrangement.spacedBy(5.dp),
                            modifier = Modifier.heightIn(max = 500.dp)
                        ) {
                            items(items) { item ->
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    horizontalArrangement = Arrangement.Start,
                                    modifier = Modifier
                                        .fillMaxWidth()
                                        .clickWithShape(
                                            shape = RoundedCornerShape(10.dp),
                                            color = BtnColor.background
                                        ) {
                                            onOK.invoke(item)
                                        }
                                ) {
                                    Spacer(modifier = Modifier.width(12.dp))
                                    // weight(1f) gives the text the rest of the row, so a long
                                    // item wraps rather than running off the edge.
                                    Text(
                                        text = item,
                                        fontSize = 14.sp,
                                        color = BtnColor.content,
                                        modifier = Modifier
                                            .weight(1f)
                                            .padding(vertical = 13.dp)
                                    )
                                }
                            }
                        }
                    }

                    Spacer(modifier = Modifier.height(25.dp))

                }
            }
        }
    }
}


/**
 * Lets the user pick one reason from the view model's reasonResIds and submit it. The current pick
 * is held in the view model, not in local state.
 */
@Composable
fun ReportDialog(
    viewModel: ReportViewModel,
    onDismiss: () -> Unit = {},
) {
    // Reading value from collectAsState recomposes the dialog on each emission, so the radio
    // buttons and the enabled state of submit follow the latest reason.
    val state = viewModel.reasonStateFlow.collectAsState().value
    // Resolved here because stringResource is composable and cannot be called inside the onClick
    // lambda where submitReport uses it.
    val orther = stringResource(R.string.z5)
    // Used by both the Dialog and the sheet: any dismiss notifies the caller and then calls
    // cancelReport. The submit button calls onDismiss and submitReport directly, so cancelReport
    // does not run on that path.
    val dismiss = {
        onDismiss.invoke()
        viewModel.cancelReport()
    }
    Dialog(
        onDismissRequest = dismiss,
        properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        BottomSheetDialog(
            Modifier,
            true,
            onDismissRequest = dismiss
        ) {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
                modifier = Modifier.background(DialogColor.title)
            ) {
                Column(
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                    modifier = Modifier.padding(horizontal = 17.dp, vertical = 0.dp),
                ) {

                    Spacer(modifier = Modifier.height(16.dp))

                    Text(
                        text = stringResource(R.string.k2),
                        color = DialogColor.body,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(16.dp))

                    LazyColumn(
                        verticalArrangement = Arrangement.spacedBy(5.dp)
                    ) {
                        // Each entry is destructured into a reason and a string resource id. The
                        // reason is what setReason stores and what state is compared with; the id
                        // is used only for the label. If state equals the second entry's reason,
                        // only that row's radio button is checked.
                        items(viewModel.reasonResIds.toList()) { (reason, resId) ->
                            Row(
                                verticalAlignment = Alignment.CenterVertically,
                                horizontalArrangement = Arrangement.Start,
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(46.dp)
                                    .clickWithShape(
                                        shape = RoundedCornerShape(10.dp),
                                        color = BtnColor.background
                                    ) {
                                        // The row and its radio button both call setReason with
                                        // the same reason, so either tap selects it.
                                        viewModel.setReason(reason)
                                    }
                            ) {
                                Spacer(modifier = Modifier.width(12.dp))
                                AtaSmallRadioButton(reason == state, {
                                    viewModel.setReason(reason)
                                })
                                Spacer(modifier = Modifier.width(4.dp))
                                Text(
                                    text = stringResource(resId),
                                    fontSize = 14.sp,
                                    color = BtnColor.content
                                )

                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(30.dp))

                    // Enabled only while the collected reason string is non-empty, so submit
                    // cannot fire with an empty reason.
                    FocusButton(
                        text = stringResource(R.string.o),
                        enabled = state.length > 0,
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(52.dp),
                        onClick = {
                            onDismiss.invoke()
                            viewModel.submitReport(orther)
                        }
                    )

                    Spacer(modifier = Modifier.height(44.dp))

                }
            }
        }
    }
}
