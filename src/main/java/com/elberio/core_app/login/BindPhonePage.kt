/*
 * Draws a stateless card for binding a phone number, with a title, a phone field, an SMS code
 * field and a confirm button. Every value shown comes in as a parameter and every edit or tap goes
 * back out through a callback. The caller therefore owns the state and must pass the updated phone
 * and smsCode back in, or the fields will not change. The defaults let the preview render it with
 * no arguments.
 */
package com.elberio.core_app.login

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.elberio.atares.R
import com.elberio.atares.theme.AtaShape
import com.elberio.atares.theme.AtaandroidTheme
import com.elberio.atares.theme.canvas
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.InputPhoneField
import com.elberio.baseui.common.InputSmsCode

/**
 * Nothing here checks phone or smsCode before submission: buttonEnabled alone decides whether
 * onSubmit can fire, so the caller has to derive it.
 */
@Composable
fun BindPhonePage(
    phone: String = "",
    onPhoneInput: (String) -> Unit = {},
    smsEnabled: Boolean = false,
    smsCode: String = "",
    smsLength: Int = 0,
    onSmsInput: (String) -> Unit = {},
    smsHint: String = "",
    onGetSmsCode: () -> Unit = {},
    buttonEnabled: Boolean = false,
    onSubmit: () -> Unit = {},
) {
    Card(
        modifier = Modifier
            .fillMaxWidth(),
        shape = AtaShape.cardShape,
        colors = CardDefaults.cardColors()
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 24.dp, end = 24.dp, top = 18.dp, bottom = 10.dp)
                .navigationBarsPadding()
        ) {
            Row {
                // Adds to the 24dp start padding, so the title starts 32dp in while the fields
                // below start at 24dp.
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = stringResource(id = R.string.bind_phone_title),
                    color = canvas,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(modifier = Modifier.height(15.dp))
            InputPhoneField(phone = phone, onPhoneInput = onPhoneInput)

            Spacer(modifier = Modifier.height(10.dp))

            InputSmsCode(
                smsCode = smsCode,
                smsEnabled = smsEnabled,
                smsLength = smsLength,
                smsHintShow = smsHint.isNotEmpty(),
                onGetSmsCode = onGetSmsCode,
                onSmsInput = onSmsInput
            )
            Spacer(modifier = Modifier.height(36.dp))
            FocusButton(
                text = stringResource(id = R.string.bind_phone_confirm),
                onClick = onSubmit,
                enabled = buttonEnabled,
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp)
            )
        }
    }
}

@Composable
@Preview
fun BindPhonePagePreview() {
    AtaandroidTheme {
        // With all defaults this renders an empty phone and code, a disabled SMS field and a
        // disabled button.
        BindPhonePage()
    }
}
