/*
 * Shows a form of three parts: a multi-line text field capped at 4000 characters with a live
 * counter, a two-column grid of selectable voices taken from the server configs, and a full-width
 * action button. The screen keeps no state of its own. The caller passes `text` and `voiceId` in
 * and receives edits through `onInput` and `onValue`, so nothing changes on screen until the
 * caller passes the new values back.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.R
import com.elberio.atares.theme.Hint
import com.elberio.baseui.common.AtaRadioButton
import com.elberio.baseui.common.AtaTextField
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.SubTitleText
import com.elberio.core_data.data.GlobalData

/**
 * Every parameter has a default, so the screen can be shown with no wiring, but the field and
 * selection then stay fixed.
 */
@Composable
fun AdvanceScreen(
    modifier: Modifier = Modifier,
    text: String = "",
    voiceId: Long? = null,
    onInput: (String) -> Unit = {},
    onClick: () -> Unit = {},
    onLongClick: () -> Unit = {},
    onValue: (Long) -> Unit = {}
) {

    Column(
        modifier = modifier ,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Spacer(modifier = Modifier.height(9.dp))

        SubTitleText(stringResource(R.string.o3))
        Spacer(modifier = Modifier.height(9.dp))
        Box {
            AtaTextField(
                text,
                onValueChange = { info ->
                    if (info.length <= 4000) {
                        // Any edit longer than 4000 characters is dropped whole, not cut short. If
                        // a paste would make 4001 characters, `onInput` is not called and the old
                        // text stays, while exactly 4000 is accepted.
                        onInput(info)
                    }
                }, modifier = Modifier
                    .height(250.dp)
                    .fillMaxWidth(),
                placeholder = {}
            )

            // The counter reads the `text` parameter, so it only moves once the caller passes the
            // accepted value back. For "hello" it shows 5/4000.
            Text(
                text = "${text.length}/4000",
                modifier = Modifier.align(Alignment.BottomEnd).padding(horizontal = 14.dp, vertical = 7.dp),
                color = Hint,
                fontSize = 12.sp,
            )
        }

        Spacer(Modifier.height(35.dp))

        SubTitleText(stringResource(R.string.C4))
        Spacer(modifier = Modifier.height(9.dp))

        // `weight(1f)` gives the grid whatever height the fixed-size pieces leave, which keeps the
        // button at the bottom while the grid scrolls.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            val localVoices = GlobalData.loadServerConfigs()?.voices

            // If the configs or their voices are null, no items are added and the grid stays
            // empty.
            localVoices?.let {
                // With a null `voiceId` no voice is marked. Clicking reports the id again even if
                // that voice is already marked, and nothing here clears a selection.
                items(it) { voice ->
                    AtaRadioButton(
                        modifier = Modifier
                            .height(46.dp)
                            .padding(),
                        image1 = R.drawable.w,
                        text = voice.showName,
                        selected = voiceId != null && voice.id == voiceId,
                        onClick = { onValue(voice.id) },
                        alignment = Alignment.CenterStart,
                        padding = PaddingValues(horizontal = 12.dp, vertical = 0.dp),
                        selectedColor = Color.Transparent,
                        unselectedColor = Color.Transparent
                    )
                }
            }
        }

        Spacer(Modifier.height(9.dp))

        // The button is disabled only when both are missing. Empty text with no voice disables it,
        // while text "a" with no voice enables it.
        FocusButton(
            text = stringResource(R.string.A),
            enabled = voiceId != null || text.isNotEmpty(),
            onClick = onClick,
            onLongClick = onLongClick,
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
        )
    }
}
