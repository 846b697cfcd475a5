/*
 * Shows a bottom-sheet dialog in which the user picks a suggested prompt, asks for a rewrite, or
 * types their own text. SayMoreDialog takes its visibility and prompt list from PromptState and
 * reports every outcome only through its two callbacks. A local isLoading flag switches the sheet
 * from the prompt list to a text-entry form, and nothing in this dialog sets it back to false.
 * Hiding the sheet is up to the caller, which must clear show after onClose.
 */
package com.elberio.core_app.chat

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.BtnColor
import com.elberio.atares.theme.DialogColor
import com.elberio.atares.theme.TextFieldColor
import com.elberio.atares.theme.light
import com.elberio.baseui.common.InputTextField
import com.elberio.baseui.common.BlankButton
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.clickWithShape
import com.elberio.baseui.common.ResLottie
import github.leavesczy.composebottomsheetdialog.BottomSheetDialog
import kotlinx.coroutines.delay

/**
 * onClose gets (null, false) on dismiss or Cancel, (prompt, false) when a prompt row is tapped,
 * and (typed text, true) on Confirm, so the Boolean marks user-written text. onEvent receives
 * "CHAT_REWRITE" when the rewrite button is pressed.
 */
@Composable
fun SayMoreDialog(
    sayMoreInfo: PromptState,
    onClose: (String?, Boolean) -> Unit,
    onEvent: (String) -> Unit,
) {
    // Visibility follows sayMoreInfo.show alone, so a dismiss only calls onClose and the sheet
    // stays open until the caller changes show.
    BottomSheetDialog(
        modifier = Modifier.fillMaxWidth().systemBarsPadding(),
        visible = sayMoreInfo.show,
        onDismissRequest = { onClose(null, false) }
    ) {
        Column(modifier = Modifier.background(DialogColor.title).navigationBarsPadding()) {
            // Because this is remembered inside the sheet content, the chosen mode lasts across
            // recompositions for as long as the content stays composed. While it is true, the
            // text-entry form replaces the prompt list.
            var isLoading by remember { mutableStateOf(false) }
            if (isLoading) {
                Column(
                    modifier = Modifier.padding(vertical = 0.dp, horizontal = 17.dp)
                ) {
                    Spacer(modifier = Modifier.height(17.dp))
                    Text(
                        text = stringResource(id = R.string.chat_rewrite),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = light,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    // The draft text is remembered inside this branch, so it is discarded whenever
                    // the form leaves composition.
                    var text by remember {
                        mutableStateOf("")
                    }
                    val focus = remember {
                        FocusRequester()
                    }
                    // Keyed on Unit, so this runs once each time the form enters composition and
                    // requests focus 50 ms later to put the cursor in the field without a tap.
                    LaunchedEffect(key1 = Unit) {
                        delay(50L)
                        focus.requestFocus()
                    }
                    InputTextField(
                        value = text,
                        onValueChange = { text = it },
                        modifier = Modifier.fillMaxWidth().height(126.dp)
                            .focusRequester(focus).background(TextFieldColor.disabledTrailingIconColor, RoundedCornerShape(10.dp)),
                        textStyle = LocalTextStyle.current.copy(
                            fontSize = 14.sp,
                            color = TextFieldColor.errorColor
                        ),
                        placeholder = {},
                        borderless = false,
                        keyboardOptions = KeyboardOptions(imeAction = ImeAction.Done)
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    // The two weighted spacers split the leftover width evenly, which centres the
                    // pair of 118 dp buttons with a 5 dp gap between them.
                    Row(modifier = Modifier.fillMaxWidth().height(40.dp)) {
                        Spacer(modifier = Modifier.weight(1f))
                        BlankButton(
                            text = stringResource(id = R.string.cancel),
                            onClick = { onClose(null, false) },
                            modifier = Modifier.fillMaxHeight().width(118.dp),
                            contentColor = BtnColor.normal,
                            containerColor = BtnColor.pressed,
                        )
                        Spacer(modifier = Modifier.width(5.dp))
                        // Confirm is enabled for any non-empty draft, including whitespace only;
                        // for example, " " enables it and is passed to onClose as-is with true.
                        FocusButton(
                            text = stringResource(id = R.string.confirm),
                            onClick = { onClose(text, true) },
                            modifier = Modifier.fillMaxHeight().width(118.dp),
                            enabled = text.isNotEmpty()
                        )
                        Spacer(modifier = Modifier.weight(1f))
                    }
                }
            } else {
                Column(
                    modifier = Modifier.padding(vertical = 0.dp, horizontal = 17.dp)
                ) {
                    Spacer(modifier = Modifier.height(17.dp))
                    Text(
                        text = stringResource(id = R.string.say_more),
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium,
                        color = light,
                        modifier = Modifier.align(Alignment.CenterHorizontally)
                    )
                    Spacer(modifier = Modifier.height(30.dp))
                    // An empty list is taken to mean the prompts are still arriving. The two
                    // AnimatedVisibility blocks below use opposite conditions, so the animation
                    // gives way to the list once prompts appear.
                    val prompts = sayMoreInfo.prompts
                    val isEmpty = prompts.isEmpty()
                    AnimatedVisibility(visible = isEmpty) {
                        ResLottie(
                            resId = R.raw.prompts_loading,
                            modifier = Modifier.fillMaxWidth().height(188.dp)
                        )
                    }
                    AnimatedVisibility(visible = !isEmpty) {
                        // The height is capped at 500 dp, and longer lists scroll inside the sheet
                        // instead of growing it.
                        LazyColumn(
                            modifier = Modifier.sizeIn(maxHeight = 500.dp),
                            verticalArrangement = Arrangement.spacedBy(5.dp)
                        ) {
                            // Items may be null and are shown as an empty row. Tapping one calls
                            // onClose(null, false), which is the same call a dismiss makes.
                            items(prompts) { item ->
                                Row(
                                    verticalAlignment = Alignment.CenterVertically,
                                    modifier = Modifier.fillMaxWidth()
                                        .clickWithShape(
                                            shape = RoundedCornerShape(10.dp),
                                            color = BtnColor.background
                                        ) { onClose(item, false) }
                                ) {
                                    Spacer(modifier = Modifier.width(12.dp))
                                    Text(
                                        text = item ?: "",
                                        color = BtnColor.text,
                                        fontSize = 14.sp,
                                        modifier = Modifier.weight(1f).padding(vertical = 13.dp)
                                    )
                                }
                            }
                        }
                    }
                    Spacer(modifier = Modifier.height(30.dp))
                    // isLoading is set before the event is sent, so the sheet switches to the
                    // text-entry form at once, whatever the handler does with "CHAT_REWRITE".
                    FocusButton(
                        text = stringResource(id = R.string.chat_rewrite),
                        onClick = {
                            isLoading = true
                            onEvent("CHAT_REWRITE")
                        },
                        modifier = Modifier.fillMaxWidth().height(52.dp),
                        icon = R.drawable.ic_rewrite,
                    )
                }
            }
            // This bottom space sits outside both branches, so it applies in both modes.
            Spacer(modifier = Modifier.height(44.dp))
        }
    }
}

/**
 * Renders the dialog already open with three non-empty prompts, which shows the list mode rather
 * than the loading animation. The callbacks do nothing, so taps change only the local mode flag.
 */
@Composable
fun SayMorePreview() {
    SayMoreDialog(
        sayMoreInfo = PromptState(
            show = true,
            prompts = listOf(
                "aaaaa",
                "afsjdfjsa;djfasldf",
                "fa;isdjfasdjflkasjdfjasldjfsa"
            )
        ), onClose = { _, _ -> }, onEvent = {})
}
