/*
 * Renders a one-tap login screen that shows a phone number, an operator hint, a login button and a
 * privacy-consent row. OneKeyLoginPage keeps two local states, popupVisible and agreed. Tapping
 * login without consent opens PrivacyDialog instead of calling onLoginClick, and agreeing in the
 * dialog sets consent and then logs in. The page footer and the dialog both build their agreement
 * sentence with PrivacyAndOperatorAnnotateText. It splits a string resource on numbered
 * placeholders, fills each one with a linked label, and passes the URL of a tapped label to
 * onClickUrl.
 */
package com.elberio.core_app.login

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.DialogColor
import com.elberio.atares.theme.Hint
import com.elberio.atares.theme.MyScreenColor
import com.elberio.baseui.common.BlankButton
import com.elberio.baseui.common.AtaSmallRadioButton
import com.elberio.baseui.common.FocusButton
import com.elberio.utils.formatComposeString

@Composable
fun OneKeyLoginPage(
    modifier: Modifier = Modifier,
    info: OneKeyLoginInfo,
    onLoginClick: () -> Unit = {},
    onOtherLoginClick: () -> Unit = {},
    onPrivacyClick: (String) -> Unit = {},
    onUrlClick: (String) -> Unit = {},
) {
    // Decides whether PrivacyDialog is composed; both states are remembered, so they survive
    // recomposition but reset when the page leaves composition.
    val popupVisible = remember { mutableStateOf(false) }
    // Consent starts false, so the first tap on login always opens the dialog unless the row was
    // toggled first.
    val agreed = remember { mutableStateOf(false) }

    Column(
        modifier = modifier.fillMaxWidth().background(MyScreenColor.accent),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Spacer(modifier = Modifier.height(26.dp))
        Text(
            text = info.phoneNum,
            fontSize = 24.sp,
            fontWeight = FontWeight.Bold,
            color = MaterialTheme.colorScheme.onBackground,
        )
        Spacer(modifier = Modifier.height(3.dp))
        Text(
            text = formatComposeString(R.string.operator_auth_hint, arrayOf(info.operator?.displayName ?: "")),
            fontSize = 14.sp,
            color = Color(0xFF797979)
        )

        Spacer(modifier = Modifier.height(38.dp))

        // The button logs in only with consent; otherwise it shows the dialog, whose onAgree
        // finishes the login.
        FocusButton(
            stringResource(R.string.one_key_login),
            modifier = Modifier.height(52.dp).fillMaxWidth().padding(horizontal = 25.dp),
            onClick = {
                if (agreed.value) {
                    onLoginClick()
                } else {
                    popupVisible.value = true
                }
            }
        )

        Spacer(modifier = Modifier.height(10.dp))

        BlankButton(
            modifier = Modifier.height(52.dp).fillMaxWidth().padding(horizontal = 25.dp),
            text = stringResource(R.string.other_login_method),
            onClick = onOtherLoginClick,
        )

        // This weighted spacer pushes the consent row to the bottom, taking space only when the
        // caller's modifier gives the column a bounded height.
        Spacer(
            Modifier.weight(1f)
        )

        // Each tap anywhere on the row flips consent and reports "one_login_page", whether consent
        // is turned on or off.
        Row(
            modifier = Modifier.fillMaxWidth().clickable {
                agreed.value = !agreed.value
                onPrivacyClick("one_login_page")
            }.padding(horizontal = 25.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // This spacer and the matching one at the end share the free width equally, centring
            // the radio button and text.
            Spacer(
                Modifier.weight(0.5f)
            )

            // The button repeats the row's toggle and report, so a tap that lands on the button
            // has the same effect.
            AtaSmallRadioButton(
                selected = agreed.value,
                onClick = {
                    agreed.value = !agreed.value
                    onPrivacyClick("one_login_page")
                }
            )

            Spacer(modifier = Modifier.width(2.5.dp))

            // Link taps in this text go to onUrlClick and do not change consent.
            PrivacyAndOperatorAnnotateText(
                baseTextStyle = SpanStyle(
                    color = Hint,
                    fontSize = 12.sp
                ),
                clickableTextStyle = SpanStyle(
                    color = Hint,
                    fontSize = 12.sp,
                    fontWeight = FontWeight.Bold,
                    textDecoration = TextDecoration.Underline,
                ),
                resId = R.string.login_privacy_agreement,
                operator = info.operator ?: OperatorData.CT,
                onClickUrl = onUrlClick
            )

            Spacer(
                Modifier.weight(0.5f)
            )
        }

        Spacer(modifier = Modifier.height(28.dp))
    }

    // The dialog is emitted after the column in the same parent and fills the screen with a white
    // background.
    if (popupVisible.value) {
        // onAgree hides the dialog, sets consent, reports "one_login_popup" and then calls
        // onLoginClick, in that order; onCancel hides it and leaves consent false.
        PrivacyDialog(
            title = R.string.privacy_dialog_title,
            R.string.login_privacy_agreement,
            info.operator ?: OperatorData.CT,
            okStringResource = R.string.privacy_dialog_confirm,
            onAgree = {
                popupVisible.value = false
                agreed.value = true
                onPrivacyClick("one_login_popup")
                onLoginClick()
            },
            onCancel = {
                popupVisible.value = false
                agreed.value = false
            },
            onClickUrl = onUrlClick,
        )
    }
}

/**
 * Previews the page on a 390 by 844 dp canvas with a sample CM operator.
 */
@Preview(
    name = "OneKeyLoginPage",
    showBackground = true,
    heightDp = 844,
    widthDp = 390,
)
@Composable
fun OneKeyLoginPagePreview() {
    OneKeyLoginPage(
        info = OneKeyLoginInfo(
            showPage = true,
            phoneNum = "130****0000",
            operator = OperatorData.CM,
        )
    )
}

/**
 * Shows a centred 280 dp card over a full-screen white background, inset for the status and
 * navigation bars. The card holds a title, the agreement text, a confirm button wired to onAgree
 * and a cancel text wired to onCancel.
 */
@Composable
fun PrivacyDialog(
    title: Int,
    resId: Int,
    operator: OperatorData,
    okStringResource: Int,
    onAgree: () -> Unit,
    onCancel: () -> Unit,
    onClickUrl: (String) -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier
                .width(280.dp)
                .background(DialogColor.title, RoundedCornerShape(12.dp))
                .padding(horizontal = 22.dp, vertical = 17.dp),

            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // The title resource is formatted with the app name as its only argument.
            Text(
                text = formatComposeString(title, arrayOf(stringResource(R.string.app_name))),
                fontSize = 14.sp,
                color = MaterialTheme.colorScheme.onBackground
            )

            Spacer(modifier = Modifier.height(36.dp))

            PrivacyAndOperatorAnnotateText(
                baseTextStyle = SpanStyle(DialogColor.action),
                clickableTextStyle = SpanStyle(DialogColor.body),
                resId = resId,
                operator = operator,
                onClickUrl = onClickUrl
            )

            Spacer(modifier = Modifier.height(20.dp))

            FocusButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(40.dp),
                text = stringResource(okStringResource),
                textSize = 14.sp,
                onClick = onAgree
            )

            Spacer(modifier = Modifier.height(18.dp))

            val disagreeText = AnnotatedString(stringResource(R.string.privacy_dialog_cancel))
            // A tap anywhere on the cancel text calls onCancel; the tap offset is ignored.
            ClickableText(
                text = disagreeText,
                style = TextStyle.Default.copy(color = MaterialTheme.colorScheme.onBackground),
                onClick = {
                    onCancel()
                },
            )
        }
    }
}

/**
 * Builds an agreement sentence from a string resource in which numbered placeholders become
 * underlined or styled clickable labels carrying a "click" annotation with their URL. It renders
 * the result as ClickableText, which forwards the URL of a tapped label.
 */
@Composable
fun PrivacyAndOperatorAnnotateText(
    modifier: Modifier = Modifier,
    baseTextStyle: SpanStyle = SpanStyle(DialogColor.action),
    clickableTextStyle: SpanStyle = SpanStyle(DialogColor.body),
    resId: Int,
    operator: OperatorData,
    onClickUrl: (String) -> Unit,
) {
    val builder = AnnotatedString.Builder()
    val text = stringResource(resId)

    // Placeholders like "%1%s" mark where a clickable agreement link goes
    val pattern = Regex("%(\\d+)%s")
    // For "Agree to %1%s and %2%s." split gives ["Agree to ", " and ", "."] and findAll gives
    // ["%1%s", "%2%s"], so the text pieces and placeholders interleave in order.
    val splits = pattern.split(text)
    val matches = pattern.findAll(text).map { it.value }.toList()

    // Text is only appended when the pieces and placeholders interleave exactly; otherwise the
    // builder stays empty and blank text is rendered.
    if (splits.size == matches.size + 1) {
        // Tracks the builder's running length so that each annotation covers exactly the label
        // just appended.
        var start = 0
        splits.forEachIndexed { index, s ->
            builder.withStyle(baseTextStyle) {
                append(s)
                start += s.length
            }
            if (index < matches.size) {
                // The lookup uses the whole placeholder string, such as "%1%s", as the key; a hit
                // supplies a text resource and a URL.
                val tag = agreementLinks[matches[index]]
                if (tag == null) {
                    // No known link for this placeholder: use the operator's own agreement
                    builder.withStyle(clickableTextStyle) {
                        // The label is the operator's display name followed by the
                        // service-agreement suffix. For "Agree to %1%s" the prefix has length 9,
                        // so a label of length L is annotated from 9 to 9 + L.
                        val operatorName = operator.displayName + stringResource(R.string.operator_service_agreement)
                        append(operatorName)
                        addStringAnnotation("click", operator.agreementUrl, start, start + operatorName.length)
                        start += operatorName.length
                    }
                } else {
                    val tutText = stringResource(tag.text)
                    builder.withStyle(clickableTextStyle) {
                        append(tutText)
                        addStringAnnotation("click", tag.url, start, start + tutText.length)
                    }
                    // withStyle runs its block immediately, so advancing start here gives the same
                    // offsets as advancing it inside the block in the other branch.
                    start += tutText.length
                }
            }
        }
    }

    val annotatedString = builder.toAnnotatedString()
    ClickableText(
        text = annotatedString,
        onClick = { offset ->
            annotatedString.getStringAnnotations("click", offset, offset).firstOrNull()?.let {
                onClickUrl(it.item)
            }
        }
    )
}
