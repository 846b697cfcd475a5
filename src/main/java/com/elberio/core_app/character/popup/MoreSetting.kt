/*
 * Shows a bottom sheet of extra character settings with two toggles, each bound to one Boolean of
 * CharacterMoreSetting. The dialog keeps no state of its own. Each tap builds a copy of the given
 * setting with one flag flipped and passes it to onMoreSettingChanged. The caller must store that
 * copy and pass it back in before the switch shows the change. Dismissal from either the outer
 * Dialog or the sheet goes to onDismiss.
 */
package com.elberio.core_app.character.popup

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.baseui.common.AtaSwitch
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.core_app.character.info.CharacterMoreSetting
import github.leavesczy.composebottomsheetdialog.BottomSheetDialog

@Composable
fun CharacterMoreSettingDialog(
    moreSetting: CharacterMoreSetting,
    onMoreSettingChanged: (CharacterMoreSetting) -> Unit,
    onDismiss: () -> Unit,
) {
    // Turning off usePlatformDefaultWidth lets the sheet span the full screen width instead of the
    // narrower platform dialog width.
    Dialog(
        onDismissRequest = onDismiss, properties = DialogProperties(
            usePlatformDefaultWidth = false
        )
    ) {
        BottomSheetDialog(
            cancelable = true, onDismissRequest = onDismiss
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .background(
                        MaterialTheme.colorScheme.surface, shape = RoundedCornerShape(
                            topStart = 20.dp, topEnd = 20.dp
                        )
                    ), horizontalAlignment = Alignment.CenterHorizontally, verticalArrangement = Arrangement.Top
            ) {
                Spacer(modifier = Modifier.height(17.dp))
                Text(text = stringResource(id = R.string.more_setting_title))
                Spacer(modifier = Modifier.height(30.dp))
                SettingItem(
                    content = stringResource(id = R.string.can_comment),
                    checked = moreSetting.canComment
                ) {
                    // Only canComment is inverted and every other field is copied, so canComment
                    // true with enableMemoryBall false becomes false and false.
                    onMoreSettingChanged(moreSetting.copy(canComment = !moreSetting.canComment))
                }
                Spacer(modifier = Modifier.height(13.dp))
                SettingItem(
                    content = stringResource(id = R.string.enable_memory_ball),
                    checked = moreSetting.enableMemoryBall
                ) {
                    // Same pattern as above, flipping only enableMemoryBall.
                    onMoreSettingChanged(moreSetting.copy(enableMemoryBall = !moreSetting.enableMemoryBall))
                }
                Spacer(modifier = Modifier.height(46.dp))
            }
        }
    }
}




/**
 * Draws a labelled row with a switch, where tapping the row or the switch calls the same onClick.
 */
@Composable
fun SettingItem(
    content: String, checked: Boolean, onClick: () -> Unit
) {
    // The click handler sits before padding, so the tappable area covers the full width including
    // the 17dp margins. The background sits after padding, so the rounded tinted box is inset by
    // 17dp on each side.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(50.dp)
            .noRippleClickable {
                onClick()
            }.padding(horizontal = 17.dp).background(
                BtnColor.background,
                RoundedCornerShape(12.dp)
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Spacer(modifier = Modifier.width(12.dp))
        // Weight 1 gives the label all space left over after the spacers and switch, which pushes
        // the switch to the right end.
        Text(
            text = content,
            modifier = Modifier.weight(1f),
            color = MaterialTheme.colorScheme.onSurface,
            fontSize = 14.sp
        )
        // The checked state comes only from the caller, so the switch changes only after the new
        // setting is passed back in.
        AtaSwitch(checked = checked, onClick = onClick)
        Spacer(modifier = Modifier.width(12.dp))
    }
}
