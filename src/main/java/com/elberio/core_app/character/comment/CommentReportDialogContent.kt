/*
 * Draws a report dialog body where the user picks one reason from a scrolling list and submits it.
 * The chosen key lives in a MutableState supplied by the caller, so the caller can read or reset
 * the selection and it survives recomposition. Tapping a row and tapping its radio both write that
 * state, and the submit button reads it. Submitting closes the dialog first and then passes the
 * chosen key to the submit callback.
 */
package com.elberio.core_app.character.comment

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.DialogColor
import com.elberio.baseui.common.AtaSmallRadioButton
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.clickWithShape

class CommentReportDialogContent(
    private val state: MutableState<String>,
    private val onDismiss: () -> Unit,
    private val onSubmit: (type: String) -> Unit,
    private val changed: Int
) {
    @Composable
    fun renderContent() {
        Column(
            Modifier.background(DialogColor.title),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            Column(
                modifier = Modifier.padding(horizontal = 17.dp, vertical = 0.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Spacer(modifier = Modifier.height(16.dp))
                // Dialog title, centered inside the padded column.
                Text(
                    stringResource(R.string.k2),
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    color = DialogColor.body
                )
                Spacer(modifier = Modifier.height(16.dp))
                LazyColumn(verticalArrangement = Arrangement.spacedBy(5.dp)) {
                    // Each entry of the report ids is destructured into a key and a string
                    // resource id. The key is written to state when the entry is chosen, and the
                    // resource id is the row label. Keys should be distinct, because a radio shows
                    // as checked by comparing its key with state.value.
                    items(getReportStringIds().toList()) { (key, resId) ->
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(46.dp)
                                .clickWithShape(
                                    RoundedCornerShape(10.dp),
                                    BtnColor.background
                                ) {
                                    // Tapping anywhere on the rounded row selects it, the same as
                                    // tapping the radio.
                                    state.value = key
                                },
                            horizontalArrangement = Arrangement.Start,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Spacer(modifier = Modifier.width(12.dp))
                            // The checked flag is recomputed from state.value on each
                            // recomposition, so a change to the state made elsewhere also updates
                            // the radios.
                            AtaSmallRadioButton(key == state.value, onClick = {
                                state.value = key
                            })
                            Spacer(modifier = Modifier.width(4.dp))
                            Text(stringResource(resId), color = BtnColor.text, fontSize = 14.sp)
                        }
                    }
                }
                Spacer(modifier = Modifier.height(30.dp))
                // Stays disabled while state.value is empty, so a reason must be chosen first. On
                // click it dismisses before submitting the key currently held in state.
                FocusButton(
                    stringResource(R.string.o),
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(52.dp),
                    enabled = state.value.isNotEmpty(),
                    onClick = {
                    onDismiss()
                    onSubmit(state.value)
                })
                Spacer(modifier = Modifier.height(44.dp))
            }
        }
    }
}
