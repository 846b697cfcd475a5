/*
 * Shows the voice step of advanced character creation: a two-column grid of server voices, then
 * the weighted mix of the chosen voices with one slider per voice, pitch and speed sliders, and a
 * save button. Every change goes upward through callbacks, and the only state the screen keeps is
 * the id of the voice last sent for preview. Whether any voice has been picked comes from
 * mixVoice.timberWeights being non-empty. That one flag switches the mix list, its reset button,
 * the pitch and speed block and the save button together. VoiceItemPercent and VoiceItemRange are
 * the labelled slider rows used for the weights and for pitch and speed.
 */
package com.elberio.core_app.character.build

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.itemsIndexed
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
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.common.AtaLottieRadioButton
import com.elberio.baseui.common.AtaRadioButton
import com.elberio.baseui.common.AtaText
import com.elberio.baseui.common.AtaSlidePercent
import com.elberio.baseui.common.AtaSlideRange
import com.elberio.baseui.common.FocusButton
import com.elberio.core_data.data.GlobalData
import com.elberio.core_data.data.MixVoiceData
import com.elberio.core_data.data.Voice
import com.elberio.core_data.data.containsVoiceId

/**
 * Selection, weights, pitch and speed all come from mixVoice and go back through onSelectVoice,
 * onSubVoiceChanged and onVoiceChanged, so the caller must pass an updated mixVoice for the UI to
 * change. While locked is true, preview taps and the reset button do nothing. The animation
 * appears only while locked is true, and only on the item whose id matches voiceId.
 */
@Composable
fun CharacterCreateAdvancedPageVoice(
    modifier: Modifier,
    mixVoice: MixVoiceData,
    onSelectVoice: (Voice, Boolean) -> Unit,
    onSubVoiceChanged: (Long, Int) -> Unit,
    onVoiceChanged: (String, Float) -> Unit,
    locked: Boolean,
    onTTS: (Long?) -> Unit,
    onSave: () -> Unit,
) {
    // Id of the voice currently being previewed via TTS
    var voiceId: Long? by remember { mutableStateOf<Long?>(null) }
    // Empty weights means no voice is picked yet. This flag hides the reset button, the weight
    // sliders and the pitch and speed section, shows the placeholder box instead, and disables
    // save.
    val subCheck = mixVoice.timberWeights.isNotEmpty()
    Column(
        modifier = modifier
    ) {
        // weight(1F) gives the grid all the height left after the save button and bottom spacer,
        // so those stay pinned below the scrolling list.
        LazyVerticalGrid(
            columns = GridCells.Fixed(2),
            modifier = Modifier
                .fillMaxWidth()
                .weight(1F),
            verticalArrangement = Arrangement.spacedBy(5.dp),
            horizontalArrangement = Arrangement.spacedBy(5.dp)
        ) {
            // The header spans both columns, so the first voice always starts a new row at index
            // 0.
            item(
                span = {
                    GridItemSpan(maxLineSpan)
                }
            ) {
                AtaText(
                    text = stringResource(R.string.L5),
                    fontSize = 12.sp,
                )
            }
            // If the server config or its voice list is null, nothing past the header is emitted:
            // no voices, dividers, mix or pitch and speed section. Only the save button below
            // remains.
            GlobalData.loadServerConfigs()?.voices?.let { voices ->
                itemsIndexed(voices) { index, voice ->
                    val checked = mixVoice.containsVoiceId(voice.id)
                    // With two fixed columns after a full-width header, even indexes land in the
                    // left column and odd ones in the right, so each cell gets padding only on its
                    // outer edge. For example, index 3 is right-hand and gets end = 17.dp.
                    val modifier = if (index % 2 == 0)
                        Modifier
                            .height(46.dp)
                            .padding(start = 17.dp)
                    else
                        Modifier
                            .height(46.dp)
                            .padding(end = 17.dp)
                    AtaLottieRadioButton(
                        modifier = modifier,
                        image1 = R.drawable.C0,
                        image2 = R.drawable.B0,
                        number = if (locked && voiceId != null && voiceId == voice.id) {
                            // Which animation resource is used depends only on whether the
                            // previewed voice is currently selected.
                            if (checked) R.raw.c else R.raw.b
                        } else null,
                        text = voice.showName,
                        selected = checked,
                        onClick = { onSelectVoice(voice, !checked) },
                        onImageClick = {
                            if (!locked) {
                                // voiceId is set before onTTS, so the matching item can show its
                                // animation once locked becomes true.
                                voiceId = voice.id
                                onTTS(voice.id)
                            }
                        },
                        alignment = Alignment.CenterStart,
                        padding = PaddingValues(horizontal = 12.dp, vertical = 0.dp)
                    )
                }
                item(
                    span = {
                        GridItemSpan(maxLineSpan)
                    }
                ) {
                    HorizontalDivider(
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(horizontal = 17.dp),
                        color = TextFieldColor.focusedIndicatorColor,
                        thickness = 1.dp
                    )
                }
                item(
                    span = {
                        GridItemSpan(maxLineSpan)
                    }
                ) {
                    Column(
                        modifier = Modifier.padding(horizontal = 17.dp)
                    ) {
                        Spacer(modifier = Modifier.height(14.dp))
                        Row(
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            Text(
                                text = stringResource(id = R.string.N5),
                                color = MaterialTheme.colorScheme.onSurface,
                                fontSize = 14.sp,
                                fontWeight = FontWeight.Bold,
                            )
                            Spacer(modifier = Modifier.weight(1F))
                            // The reset button exists only when a mix is present. It clears
                            // voiceId and calls onTTS with null, the same callback the voice taps
                            // use with an id.
                            if (subCheck) {
                                FocusButton(
                                    modifier = Modifier.size(width = 85.dp, height = 32.dp),
                                    text = stringResource(id = R.string.D4),
                                    textColor = BtnColor.primary,
                                    cornerRadius = 10.dp,
                                    textSize = 12.sp,
                                    onClick = {
                                        if (!locked) {
                                            voiceId = null
                                            onTTS(null)
                                        }
                                    },
                                    icon = R.drawable.F0,
                                    iconSpacing = 0.dp,
                                    enabled = !locked
                                )
                            }
                        }
                        Spacer(modifier = Modifier.height(23.dp))
                        if (subCheck) {
                            // There is one row per weighted voice, in the order timberWeights
                            // holds them. Tapping a row's label previews that voice, and its
                            // slider reports the new integer weight together with the voice id.
                            for (voice in mixVoice.timberWeights) {
                                VoiceItemPercent(
                                    name = voice.showName,
                                    percent = voice.weight,
                                    checked = locked && voiceId == voice.id,
                                    onClick = {
                                        if (!locked) {
                                            voiceId = voice.id
                                            onTTS(voice.id)
                                        }
                                    }
                                ) {
                                    // The value is only forwarded. This screen does not rebalance
                                    // the other voices' weights.
                                    onSubVoiceChanged(voice.id, it)
                                }
                                Spacer(modifier = Modifier.height(10.dp))
                            }
                        } else {
                            // Shown in place of the weight list while no voice is selected.
                            Box(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(46.dp)
                                    .background(
                                        color = BtnColor.background,
                                        shape = RoundedCornerShape(12.dp)
                                    ),
                                contentAlignment = Alignment.Center
                            ) {
                                Text(
                                    text = stringResource(id = R.string.M5),
                                    color = TextFieldColor.focusedIndicatorColor,
                                    fontWeight = FontWeight.Medium,
                                    fontSize = 13.sp
                                )
                            }
                        }
                    }
                }
                // Pitch and speed appear only once a mix exists, which matches when the save
                // button is enabled.
                if (subCheck) {
                    item(
                        span = {
                            GridItemSpan(maxLineSpan)
                        }
                    ) {
                        HorizontalDivider(
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 17.dp),
                            color = TextFieldColor.focusedIndicatorColor,
                            thickness = 1.dp
                        )
                    }
                    item(
                        span = {
                            GridItemSpan(maxLineSpan)
                        }
                    ) {
                        Column(
                            modifier = Modifier.padding(horizontal = 17.dp)
                        ) {
                            Row(
                                modifier = Modifier
                                    .fillMaxWidth()
                                    .height(46.dp),
                                verticalAlignment = Alignment.CenterVertically
                            ) {
                                Text(
                                    text = stringResource(id = R.string.O5),
                                    color = MaterialTheme.colorScheme.onSurface,
                                    fontSize = 14.sp,
                                    fontWeight = FontWeight.Bold,
                                )
                            }
                            Spacer(modifier = Modifier.height(5.dp))
                            // Pitch is widened to Float for the slider. With min -6, max 6 and
                            // step 1 it offers 13 positions, and the Float from onChange is sent
                            // under the key pitch.
                            VoiceItemRange(
                                name = stringResource(id = R.string.f4),
                                min = -6F,
                                max = 6F,
                                step = 1F,
                                value = mixVoice.pitch.toFloat(),
                                onChange = { onVoiceChanged("pitch", it) }
                            )
                            // Speed is already a Float. The range 0.5 to 2 in steps of 0.1 gives
                            // 16 positions, reported under the key speed.
                            VoiceItemRange(
                                name = stringResource(id = R.string.E4),
                                min = 0.5F,
                                max = 2F,
                                step = 0.1F,
                                value = mixVoice.speed,
                                onChange = { onVoiceChanged("speed", it) }
                            )
                            // Leaves 60.dp of empty scroll below the last slider.
                            Spacer(modifier = Modifier.height(60.dp))
                        }
                    }
                }
            }
        }
        // Save stays disabled until at least one voice is in the mix. It calls onSave directly
        // without checking locked.
        FocusButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 17.dp)
                .height(52.dp),
            text = stringResource(id = R.string.V),
            onClick = onSave,
            enabled = subCheck
        )
        Spacer(modifier = Modifier.height(28.dp))
    }
}

/**
 * One weight row: a label button that reports taps through onClick, and a percent slider with its
 * value printed beside it. The button is never drawn as selected; checked only decides whether
 * R.raw.b is passed as its animation.
 */
@Composable
fun VoiceItemPercent(
    name: String,
    percent: Int,
    checked: Boolean,
    onClick: () -> Unit = {},
    onChange: (Int) -> Unit = {},
) {
    Column {
        AtaLottieRadioButton(
            modifier = Modifier.height(32.dp),
            image1 = R.drawable.C0,
            number = if (checked) R.raw.b else null,
            text = name,
            selected = false,
            onClick = onClick,
            shape = RoundedCornerShape(10.dp),
            alignment = Alignment.CenterStart,
            padding = PaddingValues(horizontal = 12.dp, vertical = 0.dp)
        )
        Spacer(modifier = Modifier.height(4.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            AtaSlidePercent(
                modifier = Modifier.weight(1F),
                percent = percent,
                onPercentChanged = onChange
            )
            Spacer(modifier = Modifier.width(7.dp))
            // The label echoes the percent passed in, so it changes only when the caller
            // recomposes with the new value. For example, 60 shows as 60%.
            Text(
                text = "$percent%",
                modifier = Modifier.width(40.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}

/**
 * Three rows at 0, 60 and 100 percent, none checked, to show the slider and label at both ends and
 * in the middle.
 */
@Preview
@Composable
fun VoiceItemPreview() {
    Column {
        VoiceItemPercent("男低音", 0, false)
        VoiceItemPercent("男音", 60, false)
        VoiceItemPercent("女低音", 100, false)
    }
}

/**
 * Same layout as VoiceItemPercent, but for a bounded Float with a step. The label has no
 * animation, and onClick defaults to doing nothing; the page above never sets it.
 */
@Composable
fun VoiceItemRange(
    name: String,
    min: Float,
    max: Float,
    step: Float,
    value: Float,
    onClick: () -> Unit = {},
    onChange: (Float) -> Unit = {},
) {
    Column {
        AtaRadioButton(
            modifier = Modifier.height(32.dp),
            text = name,
            selected = false,
            onClick = onClick,
            shape = RoundedCornerShape(10.dp),
            alignment = Alignment.CenterStart,
            padding = PaddingValues(horizontal = 12.dp, vertical = 0.dp)
        )
        Spacer(modifier = Modifier.height(4.dp))
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            // start, end and step go straight to the slider. The position shown is whatever value
            // the caller passes back in.
            AtaSlideRange(
                modifier = Modifier.weight(1F),
                start = min,
                end = max,
                step = step,
                value = value,
                onRangeChanged = onChange
            )
            Spacer(modifier = Modifier.width(7.dp))
            // The value is printed with Float's default toString, so whole numbers keep a decimal:
            // a pitch of 2 shows as 2.0.
            Text(
                text = "$value",
                modifier = Modifier.width(40.dp),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 10.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Center
            )
        }
    }
}
