/*
 * Renders a modal alert from an AtaAlertDialogData and shows nothing unless show is true and text
 * is non-empty. The code never changes show itself, so the dialog stays up until the caller sets
 * show to false and the composable recomposes. The callbacks stored in the data run on button taps
 * and on dismiss requests. canCancel controls both back-press and outside-tap dismissal and
 * whether a cancel button appears. Passing a color adds a full-width SwipeRefresh layer behind the
 * content and switches the background from DialogColor.title to white.
 */
package com.elberio.baseui.base

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import com.elberio.atares.R
import com.elberio.atares.theme.AtaShape
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.DialogColor
import com.elberio.baseui.common.BlankButton
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.SwipeRefresh

/** data.show true -> show */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AtaAlertDialog(
    data: AtaAlertDialogData,
    color: Int? = null, //top bar color
    topSpacing: Dp = 0.dp,
    textColor: Color = DialogColor.action,
) {
    // Both checks return before AlertDialog is called, so nothing is composed at all.
    if (!data.show) return
    // A dialog with show true but text null or "" still renders nothing, even when it has a title.
    if (data.text.isNullOrEmpty()) {
        return
    }

    // Back press and outside taps reach onClickCancel only when canCancel is true. With canCancel
    // false, DialogProperties turns both off.
    AlertDialog(
        onDismissRequest = data.onClickCancel,
        modifier = Modifier.background(
            color = if (color == null) DialogColor.title else Color.White,
            shape = AtaShape.Dialog
        ),
        properties = DialogProperties(dismissOnBackPress = data.canCancel, dismissOnClickOutside = data.canCancel),
    ) {
        // Without color the Box wraps its content. With color it fills the width, so the
        // SwipeRefresh layer and the column stack over the same full-width area, both centered.
        Box(
            modifier = if (color == null) Modifier else Modifier.fillMaxWidth(),
            contentAlignment = Alignment.Center
        ) {
            //top bar
            if (color != null) {
                // The color Int is handed on as raw, unchanged.
                SwipeRefresh(
                    modifier = Modifier.fillMaxWidth(),
                    raw = color
                )
            }
            // The 22.dp horizontal padding applies to every child below, including the title
            // divider and the button row.
            Column(
                modifier = Modifier.padding(22.dp, 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // This is skipped at the default of 0.dp, so extra top space appears only when a
                // positive value is passed.
                if (topSpacing > 0.dp) {
                    Spacer(modifier = Modifier.height(topSpacing))
                }

                //dialog title
                if (!data.title.isNullOrEmpty()) {
                    // With a title, the space above the body text is 17 + title + 16.5 + 0.5
                    // divider + 16.5 dp. Without one, it is just the 16.5 dp spacer further down.
                    Spacer(modifier = Modifier.height(17.dp))
                    Text(
                        text = data.title,
                        color = MaterialTheme.colorScheme.onSurface,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Bold
                    )
                    Spacer(modifier = Modifier.height(16.5.dp))
                    //title divider
                    Divider(
                        thickness = 0.5.dp,
                        color = DialogColor.backdrop
                    )
                }

                Spacer(modifier = Modifier.height(16.5.dp))

                //dialog text
                Text(
                    text = data.text ?: "",
                    color = textColor,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Normal,
                )

                Spacer(modifier = Modifier.height(23.dp))

                //dialog button
                Row(
                    modifier = Modifier.height(40.dp),
                    horizontalArrangement = Arrangement.Start,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Both buttons share weight 1. With canCancel they split the row that is left
                    // after the 5.dp spacer. Otherwise the ok button fills the whole 40.dp row.
                    val btnModifier = Modifier.weight(1f).fillMaxHeight()
                    //cancel button
                    if (data.canCancel) {
                        // A null cancelText falls back to a string resource, and okText does the
                        // same below.
                        BlankButton(
                            modifier = btnModifier,
                            containerColor = BtnColor.background,
                            contentColor = BtnColor.content,
                            text = data.cancelText ?: stringResource(R.string.l),
                            onClick = data.onClickCancel,
                            cornerRadius = 12.dp,
                        )

                        Spacer(modifier = Modifier.width(5.dp))
                    }

                    //ok button
                    FocusButton(
                        text = data.okText ?: stringResource(R.string.o),
                        onClick = data.onClickOk,
                        modifier = btnModifier,
                        cornerRadius = 12.dp
                    )
                }

                // This leaves a 20.dp bottom margin under the buttons.
                Spacer(modifier = Modifier.height(20.dp))
            }
        }
    }
}
