/*
 * Shows a form in a full-width dialog that holds a bottom sheet, where the user sets a nickname,
 * picks one of three gender options and writes a relationship description, then passes all three
 * to onSubmit. The initial arguments seed local remembered state, and every edit stays in that
 * state until the submit button is pressed. Both dismiss paths, the Dialog's own request and the
 * bottom sheet's, call onDismiss and submit nothing. The submit button only becomes enabled once
 * all three values are filled in, which is what lets its click handler assume a gender exists.
 */
package com.elberio.core_app.character

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import com.elberio.atares.R
import com.elberio.atares.theme.CharacterColor
import com.elberio.atares.theme.DialogColor
import com.elberio.baseui.common.AtaRadioButton
import com.elberio.baseui.common.AtaTextFieldWithCount
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.SubTitleText
import com.elberio.baseui.common.autoCloseKeyBoard
import com.elberio.baseui.common.textFieldNicknameChacter
import com.elberio.core_data.data.Gender

import github.leavesczy.composebottomsheetdialog.BottomSheetDialog

/**
 * A null gender means no option starts out selected, and submission stays blocked until the user
 * taps one of the radio buttons.
 */
@Composable
fun RelationshipDialog(
    nicknameInit: String,
    gender: Gender?,
    relationshipDescInit: String,
    onSubmit: (nickname:String,gender:Gender,relationship:String) -> Unit = { _, _, _ -> },
    onDismiss: () -> Unit = {},
) {

    // remember has no keys, so the initial values are read only on first composition; later
    // changes to nicknameInit or the other init arguments do not reset what the user has typed.
    var nickname by remember { mutableStateOf(nicknameInit) }
    // Set by the field's onFocus and cleared when a new name arrives through onValueChange. It is
    // passed back to the field as isFocus, so the field's focus look follows this flag.
    var dialogOpen by remember { mutableStateOf(false) }
    // Shadows the gender parameter, so every later use of gender in this function reads and writes
    // this local state, not the argument.
    var gender by remember { mutableStateOf(gender) }
    var relationshipDesc by remember { mutableStateOf(relationshipDescInit) }



    // usePlatformDefaultWidth = false drops the platform's default dialog width, so the sheet
    // below can span the full screen width.
    Dialog(
        onDismissRequest = { onDismiss() },
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // isVisible is fixed to true, so the caller controls visibility by composing or not
        // composing RelationshipDialog.
        BottomSheetDialog(
            isVisible = true,
            onDismiss = { onDismiss() },
        ) {
            // Only the top corners are rounded (20dp) and the bottom corners stay square, with the
            // title colour painted behind the whole form.
            Column(
                modifier = Modifier.autoCloseKeyBoard()
                    .fillMaxWidth()
                    .background(
                        DialogColor.title,
                        RoundedCornerShape(
                            topStart = 20.dp,
                            topEnd = 20.dp,
                            bottomStart = 0.dp,
                            bottomEnd = 0.dp,
                        )
                    ),

                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The 17dp side padding applies to every form element inside, including the submit
                // button, which adds its own 3dp on top.
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 17.dp, vertical = 0.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start
                ) {

                    Spacer(modifier = Modifier.height(18.dp))
                    Text(
                        text = stringResource(R.string.x2),
                        modifier = Modifier.align(Alignment.CenterHorizontally),
                        color = CharacterColor.titleText,
                        fontSize = 12.sp,
                    )
                    Spacer(modifier = Modifier.height(32.dp))

                    SubTitleText(R.string.C2)
                    Spacer(modifier = Modifier.height(9.dp))
                    // Tapping the field opens the nickname picker; the picked name closes it
                    textFieldNicknameChacter(
                        modifier = Modifier
                            .height(50.dp)
                            .fillMaxWidth(),
                        value = nickname,
                        onValueChange = { newName ->
                            dialogOpen = false
                            nickname = newName
                        },
                        label = {},
                        onFocus = {
                            dialogOpen = true
                        },
                        isFocus = dialogOpen,
                        readOnly = true
                    )

                    Spacer(modifier = Modifier.height(35.dp))
                    SubTitleText(R.string.y2)
                    Spacer(modifier = Modifier.height(9.dp))

                    // Each button gets weight 1f, so the three share the row width equally with
                    // 4dp gaps and fill its 40dp height.
                    Row(
                        modifier = Modifier
                            .height(40.dp)
                            .fillMaxWidth(),
                        horizontalArrangement = Arrangement.spacedBy(4.dp)
                    ) {

                        // selected compares against the local gender, so once any option is tapped
                        // exactly one button shows as selected, and none do while gender is still
                        // null.
                        AtaRadioButton(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight(),
                            image1 = R.drawable.L0,
                            image2 = R.drawable.M0,
                            text = stringResource(R.string.N3),
                            selected = gender == Gender.MAN,
                            onClick = {
                                gender = Gender.MAN
                            }
                        )

                        AtaRadioButton(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight(),
                            image1 = R.drawable.G1,
                            image2 = R.drawable.H1,
                            text = stringResource(R.string.G3),
                            selected = gender == Gender.WOMAN,
                            onClick = {
                                gender = Gender.WOMAN
                            }
                        )

                        // This option gets no image1 or image2, unlike the other two buttons.
                        AtaRadioButton(
                            modifier = Modifier
                                .weight(1f)
                                .fillMaxHeight(),
                            text = stringResource(R.string.c4),
                            selected = gender == Gender.UNKNOWN,
                            onClick = {
                                gender = Gender.UNKNOWN
                            }
                        )

                    }

                    Spacer(modifier = Modifier.height(39.dp))
                    SubTitleText(R.string.A2)
                    Spacer(modifier = Modifier.height(9.dp))
                    // maxLength 100 is passed to the field along with a 141dp height. Every change
                    // is written straight into relationshipDesc, which feeds the submit button's
                    // enabled check.
                    AtaTextFieldWithCount(
                        height = 141.dp,
                        value = relationshipDesc,
                        maxLength = 100,
                        onValueChange = { relationshipDesc = it },
                        placeholder = stringResource(id = R.string.z2)
                    )
                    Spacer(modifier = Modifier.height(7.dp))
                    Text(
                        text = stringResource(R.string.w2),
                        color = CharacterColor.subText,
                        fontSize = 10.sp
                    )
                    Spacer(modifier = Modifier.height(23.dp))

                    // enabled needs a non-empty nickname, a non-null gender and a non-empty
                    // description. For example, with nickname "test", gender MAN and description
                    // "" the button stays disabled. The gender!! in onClick depends on this check,
                    // because a click can only happen after a gender has been picked.
                    FocusButton(
                        text = stringResource(R.string.V),
                        onClick = {
                            onSubmit(nickname,gender!!,relationshipDesc)
                        },
                        modifier = Modifier
                            .padding(horizontal = 3.dp, vertical = 0.dp)
                            .fillMaxWidth()
                            .height(52.dp),
                        enabled = nickname.isNotEmpty() && gender != null && relationshipDesc.isNotEmpty(),
                    )

                    Spacer(modifier = Modifier.height(28.dp))
                }
            }
        }
    }
}
@Preview
@Composable
fun RelationshipDialogPreview(){
    // The description is empty here, so the preview renders the submit button in its disabled
    // state.
    RelationshipDialog(nicknameInit = "test",gender = Gender.MAN, relationshipDescInit = "")
}
