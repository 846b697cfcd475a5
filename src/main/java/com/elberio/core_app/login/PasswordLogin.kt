/*
 * Lays out the phone and SMS-code login card from states owned by the caller and from
 * LoginPhoneViewModel, and holds no state itself. Each handler comes from a factory such as
 * SendCodeClick, SubmitClick or ShareClick, and each is given the agreement, popup and height-lock
 * states it needs. So the agreement gate and the height lock live in those handlers, not in this
 * layout. The view model's error string feeds both the code field's hint and the error line.
 */
package com.elberio.core_app.login

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.common.AtaSmallRadioButton
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.InputPhoneField
import com.elberio.baseui.common.InputSmsCode
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.utils.AsyncImage

/**
 * The phone and SMS-code login form, with the agreement check and the third-party channels. Every
 * action waits for the agreement: without it the agreement popup opens and the action is queued.
 * isHeightLocked is set once a login starts, so the card keeps its height.
 */
@Composable
fun PasswordLogin(
    logingCode: State<String>,
    phoneNumber: State<String>,
    viewModel: LoginPhoneViewModel,
    clickNum: State<Int>,
    countdown: State<Int>,
    isImeShowing: Boolean,
    imeController: SoftwareKeyboardController?,
    isCheckAgreement: MutableState<Boolean>,
    isPopupShowing: MutableState<Boolean>,
    localContext: Context,
    isHeightLocked: MutableState<Boolean>,
) {
    // One error string drives two things: the code field's hint shows when it is non-empty, and
    // the text below shows it. An empty string hides the hint and leaves the line blank.
    val error = viewModel.errorState.collectAsState()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 24.dp, end = 24.dp, top = 24.dp, bottom = 10.dp)
            .navigationBarsPadding()
    ) {
        // The field shows the caller's phone state, and input reaches the view model through
        // PhoneChanged. The value on screen changes only when that state does.
        InputPhoneField(phone = phoneNumber.value, onPhoneInput = PhoneChanged(viewModel))
        Spacer(modifier = Modifier.height(10.dp))
        // A new code can be asked for once the number is complete and no countdown runs.
        InputSmsCode(
            smsCode = logingCode.value,
            smsEnabled = viewModel.isPhoneValid() && clickNum.value < 1,
            smsLength = countdown.value,
            smsHintShow = error.value.isNotEmpty(),
            onGetSmsCode = SendCodeClick(isImeShowing, imeController, viewModel, isCheckAgreement, isPopupShowing),
            onSmsInput = SmsCodeChanged(viewModel)
        )
        // The server's message for the last failed login.
        Text(text = error.value, color = TextFieldColor.cursorColor, fontSize = 10.sp)
        Spacer(modifier = Modifier.height(20.dp))
        // The button is enabled once the phone is valid and the code is non-empty; the code's
        // length is not checked here.
        FocusButton(
            text = stringResource(R.string.confirm),
            onClick = SubmitClick(
                isImeShowing, imeController, viewModel, localContext, isCheckAgreement, isHeightLocked, isPopupShowing
            ),
            modifier = Modifier
                .fillMaxWidth()
                .height(52.dp),
            enabled = viewModel.isPhoneValid() && logingCode.value.isNotEmpty()
        )
        Spacer(modifier = Modifier.height(16.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The radio shows isCheckAgreement, and its handler receives the same MutableState, so
            // a toggle writes the value that the send, submit and share handlers read.
            AtaSmallRadioButton(
                selected = isCheckAgreement.value,
                onClick = ToggleLoginModeTracked(viewModel, isCheckAgreement)
            )
            Spacer(modifier = Modifier.width(4.dp))
            // Link taps inside the agreement text go to AgreementChanged.
            PrivacyAnnotateText(resId = R.string.agreement_popup_content, onClickUrl = AgreementChanged(viewModel))
        }
        // The third-party channels need an Activity. If the context is anything else, for example
        // a ContextWrapper, the whole row and its spacer are left out.
        val activity = localContext as? Activity
        // An empty loginItems list also skips the row, so no extra gap is added under the
        // agreement line.
        if (activity != null && viewModel.loginItems.isNotEmpty()) {
            Spacer(modifier = Modifier.height(16.dp))
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.spacedBy(24.dp, Alignment.CenterHorizontally)
            ) {
                // Icons follow the list order, each 40 dp, with item.name as the content
                // description.
                viewModel.loginItems.forEach { item ->
                    AsyncImage(
                        data = item.iconResID,
                        contentDescription = item.name,
                        modifier = Modifier
                            .size(40.dp)
                            .noRippleClickable(
                                onClick = ShareClick(viewModel, activity, item, isCheckAgreement, isHeightLocked, isPopupShowing)
                            )
                    )
                }
            }
        }
    }
}
