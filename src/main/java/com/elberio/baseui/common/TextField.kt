/*
 * Wraps Compose's BasicTextField in the app's own filled look and builds every input box of the
 * app on top of it. AtaTextField is the base: a remembered interaction source is shared by the
 * text field and the decorator that draws container, placeholder, icons and prefix. The other
 * functions add rules around it. The counted field refuses over-long edits, and so does the
 * nickname field, which also colours its border by error or focus state and can open a picker
 * dialog. The phone and SMS fields accept only digits. When an edit is refused, the caller's state
 * is left untouched and a snackbar may report it.
 */
package com.elberio.baseui.common

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldColors
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.elberio.atares.R
import com.elberio.atares.theme.DialogColor
import com.elberio.atares.theme.Hint
import com.elberio.atares.theme.TextFieldColor
import com.elberio.atares.theme.local_provide.LocalSnackbarHostState
import kotlinx.coroutines.launch

/** Nicknames are at most this long. */
private const val NicknameMaxLength = 20

/** Colours of the app's fields: translucent containers, no indicator line, the app's cursor. */
@Composable
private fun ataTextFieldColors(): TextFieldColors = TextFieldDefaults.colors(
    focusedContainerColor = TextFieldColor.focusedContainerColor,
    unfocusedContainerColor = TextFieldColor.unfocusedOverlayColor,
    disabledContainerColor = TextFieldColor.disabledContainerColor,
    errorContainerColor = TextFieldColor.errorContainerColor,
    focusedTextColor = Color.White,
    unfocusedTextColor = Color.White,
    disabledTextColor = TextFieldColor.disabledTextColor,
    cursorColor = TextFieldColor.cursorColor,
    focusedIndicatorColor = Color.Transparent,
    unfocusedIndicatorColor = Color.Transparent,
    disabledIndicatorColor = Color.Transparent,
    errorIndicatorColor = Color.Transparent,
    focusedPlaceholderColor = TextFieldColor.placeholderColor,
    unfocusedPlaceholderColor = TextFieldColor.placeholderColor,
)

/**
 * The app's text field: Material3's filled field drawn by [TextFieldCopyedDecorator] around a
 * BasicTextField, so padding, shape and colours can be chosen freely.
 */
@Composable
fun AtaTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    readOnly: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current.copy(fontSize = 14.sp),
    placeholder: (@Composable () -> Unit)? = null,
    leadingIcon: (@Composable () -> Unit)? = null,
    trailingIcon: (@Composable () -> Unit)? = null,
    prefix: (@Composable () -> Unit)? = null,
    isError: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    singleLine: Boolean = false,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    shape: Shape = RoundedCornerShape(14.dp),
    colors: TextFieldColors = ataTextFieldColors(),
    contentPadding: PaddingValues = PaddingValues(horizontal = 14.dp, vertical = 12.dp),
) {
    // Remembered so the same source survives recomposition; the text field emits focus and press
    // events into it and the decorator reads them to pick its focused or unfocused colours.
    val interactionSource = remember { MutableInteractionSource() }
    // Built anew on each recomposition from the current value and flags. The two nulls and
    // VisualTransformation.None mean this field never masks text and passes no label, suffix or
    // supporting text.
    val decorator = TextFieldCopyedDecorator(
        value, enabled, singleLine, VisualTransformation.None, interactionSource, isError,
        null, placeholder, leadingIcon, trailingIcon, prefix, null, null, shape, colors, contentPadding
    )
    // A style without a colour falls back by state. Unspecified with enabled=true gives white;
    // with enabled=false it gives the disabled text colour. A style that names its own colour
    // keeps it.
    val textColor = textStyle.color.takeOrElse { if (enabled) Color.White else TextFieldColor.disabledTextColor }
    // The value is controlled. The field shows only what the caller passes back, so a lambda that
    // drops an edit leaves the text as it was.
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        readOnly = readOnly,
        textStyle = textStyle.copy(color = textColor),
        cursorBrush = SolidColor(TextFieldColor.cursorColor),
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        interactionSource = interactionSource,
        singleLine = singleLine,
        maxLines = maxLines,
        decorationBox = { innerTextField -> decorator.decorate(innerTextField) }
    )
}

/**
 * Treats Color.Unspecified as "no colour" and computes the fallback lazily, only when it is
 * needed.
 */
private fun Color.takeOrElse(block: () -> Color): Color = if (this == Color.Unspecified) block() else this

/**
 * A multi-line field of the given height with a "length/maxLength" count in its bottom corner.
 * Input stops at maxLength: a longer edit is refused and a snackbar says so.
 */
@Composable
fun AtaTextFieldWithCount(
    height: Dp,
    value: String,
    maxLength: Int,
    onValueChange: (String) -> Unit,
    placeholder: String = "",
    modifier: Modifier = Modifier,
) {
    // Scope tied to this composable, so a pending snackbar launch is cancelled when the field
    // leaves composition.
    val scope = rememberCoroutineScope()
    val snackbarHostState = LocalSnackbarHostState.current
    val context = LocalContext.current
    // The border is drawn on the outer box, not by the field, so it frames both the text and the
    // counter below it.
    Box(
        modifier
            .fillMaxWidth()
            .height(height)
            .border(0.5.dp, TextFieldColor.fieldBorderColor, RoundedCornerShape(14.dp))
    ) {
        // The bottom padding of 20dp keeps the text area clear of the counter drawn in the box's
        // bottom corner. Transparent containers let the box's border show through.
        AtaTextField(
            value = value,
            onValueChange = {
                if (it.length <= maxLength) {
                    // An edit exactly maxLength long is still accepted. The check is length <=
                    // maxLength, so with a limit of 200 the 200th character goes in and the 201st
                    // is refused.
                    onValueChange(it)
                } else {
                    // The refused text is never passed on, so the field keeps its previous value;
                    // only the snackbar reacts.
                    scope.launch { AtaTextFieldWithCountLaunch(scope, snackbarHostState, context).invokeSuspend() }
                }
            },
            modifier = Modifier.fillMaxSize().padding(bottom = 20.dp),
            placeholder = { Text(placeholder, color = TextFieldColor.placeholderColor, fontSize = 14.sp) },
            colors = ataTextFieldColors().copy(focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent),
        )
        // Reads the caller's value, so the counter follows the accepted text, for example
        // "37/200", and never shows a refused length.
        Text(
            "${value.length}/$maxLength",
            modifier = Modifier.align(Alignment.BottomEnd).padding(end = 12.dp, bottom = 8.dp),
            color = Hint,
            fontSize = 12.sp
        )
    }
}

/** [AtaTextFieldWithCount] as the character creation pages call it. */
@Composable
fun CountTextField(height: Dp, value: String, maxLength: Int, onValueChange: (String) -> Unit, placeholder: String = "") =
    AtaTextFieldWithCount(height, value, maxLength, onValueChange, placeholder)

/** [AtaTextFieldWithCount] as the memory-ball image page calls it. */
@Composable
fun TextFied(height: Dp, content: String, limit: Int, onTextChange: (String) -> Unit, placeholder: String = "") =
    AtaTextFieldWithCount(height, content, limit, onTextChange, placeholder)

/**
 * A one-line nickname field. A name longer than maxLength is refused: a snackbar says so and
 * onError is called. Gaining focus calls onFocus; isFocus or isError draw the border in the
 * accent or error colour. A readOnly field is set through the nickname picker, which is open
 * while isFocus holds; its confirm hands the name to onValueChange.
 */
@Composable
fun textFieldNicknameChacter(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: (@Composable () -> Unit)? = null,
    onError: () -> Unit = {},
    isError: Boolean = false,
    singleLine: Boolean = true,
    label: (@Composable () -> Unit)? = null,
    onFocus: () -> Unit = {},
    isFocus: Boolean = false,
    readOnly: Boolean = false,
    maxLength: Int = NicknameMaxLength,
) {
    // Scope for the snackbar shown when a name is refused.
    val scope = rememberCoroutineScope()
    val snackbarHostState = LocalSnackbarHostState.current
    val context = LocalContext.current
    // Error wins over focus. A field that is both errored and focused gets the error colour, and a
    // field that is neither gets no visible border.
    val borderColor = when {
        isError -> TextFieldColor.error
        isFocus -> TextFieldColor.selectedBorderColor
        else -> Color.Transparent
    }
    // The same component also renders the picker's inner field, which is called with readOnly and
    // isFocus both false, so that inner copy never opens a picker of its own.
    AtaTextField(
        value = value,
        onValueChange = {
            if (it.length <= maxLength) {
                // Names up to maxLength pass, with the default limit of 20. A 21-character paste
                // is refused as a whole, not cut to 20.
                onValueChange(it)
            } else {
                // onError runs before the snackbar launches, so the caller can flag the field at
                // once.
                onError()
                // Shown asynchronously; the refused text is dropped in any case.
                scope.launch { AtaTextFieldNicknameChacterSnackbar(snackbarHostState, context).invokeSuspend() }
            }
        },
        modifier = modifier
            .border(1.dp, borderColor, RoundedCornerShape(14.dp))
            .onFocusChanged { if (it.isFocused) onFocus() },
        readOnly = readOnly,
        placeholder = placeholder ?: label,
        isError = isError,
        singleLine = singleLine,
    )
    // The picker exists only while both flags hold. Once the caller clears isFocus, the dialog and
    // its remembered draft leave composition.
    if (readOnly && isFocus) {
        // Draft seeded from the current name when the picker opens. Because the remember sits
        // inside the if, a later opening starts again from the value at that time.
        var name by remember { mutableStateOf(value) }
        // The field gives up focus as the picker closes, so the next tap opens it again.
        val focusManager = LocalFocusManager.current
        // Clearing focus comes before the handoff; either close path, confirm or dismiss, goes
        // through this lambda.
        val pick = { picked: String -> focusManager.clearFocus(); onValueChange(picked) }
        // Dismissing hands back the unchanged value, so an outside tap leaves the name as it was
        // while still closing the picker. usePlatformDefaultWidth = false lets the column's own
        // padding set the width.
        Dialog(onDismissRequest = { pick(value) }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            Column(Modifier.padding(horizontal = 32.dp).background(DialogColor.title, RoundedCornerShape(14.dp)).padding(16.dp)) {
                // Edits only the local draft and keeps the caller's maxLength, so the same length
                // rule and snackbar apply inside the picker.
                textFieldNicknameChacter(Modifier.fillMaxWidth().height(50.dp), name, { name = it }, maxLength = maxLength)
                Spacer(Modifier.height(12.dp))
                // Confirm passes the draft, including any changes, to onValueChange.
                FocusButton(stringResource(R.string.o), onClick = { pick(name) }, modifier = Modifier.fillMaxWidth().height(44.dp))
            }
        }
    }
}

/** [textFieldNicknameChacter] as the character creation page calls it. */
@Composable
fun ErrorTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: (@Composable () -> Unit)? = null,
    onError: () -> Unit = {},
    isError: Boolean = false,
    singleLine: Boolean = true,
) = textFieldNicknameChacter(modifier, value, onValueChange, placeholder, onError, isError, singleLine)

/** [textFieldNicknameChacter] as the login nickname page calls it. */
@Composable
fun MySimpleInputEditTextNoMatchingSV(
    modifier: Modifier = Modifier,
    label: (@Composable () -> Unit)? = null,
    isFocused: Boolean = false,
    holdInputContent: String,
    onFocusedState: () -> Unit = {},
    onInputChanged: (String) -> Unit,
) = textFieldNicknameChacter(
    modifier = modifier, value = holdInputContent, onValueChange = onInputChanged, label = label,
    onFocus = onFocusedState, isFocus = isFocused
)

/**
 * A plain input box: the nickname rules of [textFieldNicknameChacter] when called with onError,
 * otherwise a free multi-line field (chat input, prompt dialog). Without a border it sits on
 * the caller's background.
 */
@Composable
fun InputTextField(
    modifier: Modifier = Modifier,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: (@Composable () -> Unit)? = null,
    onError: (() -> Unit)? = null,
    isError: Boolean = false,
    singleLine: Boolean = false,
    textStyle: TextStyle = LocalTextStyle.current.copy(fontSize = 14.sp),
    borderless: Boolean = true,
    showPlaceholder: Boolean = true,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
) {
    // A caller that supplies onError gets the nickname field instead. On that path textStyle,
    // borderless, showPlaceholder, maxLines, enabled and the keyboard settings do not apply.
    if (onError != null) {
        textFieldNicknameChacter(modifier, value, onValueChange, placeholder, onError, isError, singleLine)
        return
    }
    // The free path passes every edit straight through with no length check.
    AtaTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = if (borderless) modifier else modifier.border(0.5.dp, TextFieldColor.fieldBorderColor, RoundedCornerShape(10.dp)),
        enabled = enabled,
        textStyle = textStyle,
        placeholder = placeholder?.takeIf { showPlaceholder },
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        singleLine = singleLine,
        maxLines = maxLines,
        colors = ataTextFieldColors().copy(focusedContainerColor = Color.Transparent, unfocusedContainerColor = Color.Transparent),
    )
}

/** A field that grows with its text up to maxLines, then scrolls. */
@Composable
fun AtaAutoHeightTextField(
    modifier: Modifier = Modifier,
    value: String,
    maxLines: Int = Int.MAX_VALUE,
    enabled: Boolean = true,
    placeholder: (@Composable () -> Unit)? = null,
    onValueChange: (String) -> Unit,
) = AtaTextField(
    value = value,
    onValueChange = onValueChange,
    modifier = modifier,
    enabled = enabled,
    placeholder = placeholder,
    maxLines = maxLines,
    shape = RoundedCornerShape(20.dp),
    contentPadding = PaddingValues(horizontal = 14.dp, vertical = 10.dp),
)

/** Mainland phone number entry: "+86" in front, digits only, at most 11 of them. */
@Composable
fun InputPhoneField(phone: String, onPhoneInput: (String) -> Unit, modifier: Modifier = Modifier) {
    // An edit is taken only if it is at most 11 characters and all digits. Pasting "138-0000" is
    // refused as a whole. An empty string passes, since all on no characters is true, so clearing
    // the field works.
    AtaTextField(
        value = phone,
        onValueChange = { if (it.length <= 11 && it.all(Char::isDigit)) onPhoneInput(it) },
        modifier = modifier.fillMaxWidth().height(52.dp),
        placeholder = TextFieldLambda1.hint,
        prefix = TextFieldLambda5.prefix,
        keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
        singleLine = true,
    )
}

/**
 * SMS code entry of at most smsLength digits, with the get-code button beside it (enabled by
 * smsEnabled); pressing the button also focuses the field. smsHintShow shows the hint below.
 */
@Composable
fun InputSmsCode(
    smsCode: String,
    smsEnabled: Boolean,
    smsLength: Int,
    smsHintShow: Boolean,
    onGetSmsCode: () -> Unit,
    onSmsInput: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Remembered so the button acts on the same requester that the field's modifier below is
    // attached to. A requester must be attached before a focus request reaches anything.
    val requester = remember { FocusRequester() }
    Column(modifier.fillMaxWidth()) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) gives the field all the row width the button leaves over. The same
            // digits-only rule applies here, capped at smsLength.
            AtaTextField(
                value = smsCode,
                onValueChange = { if (it.length <= smsLength && it.all(Char::isDigit)) onSmsInput(it) },
                modifier = Modifier.weight(1f).height(52.dp).focusRequester(requester),
                placeholder = TextFieldLambda3.hint,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Number),
                singleLine = true,
            )
            // Fixed gap between field and button.
            Spacer(Modifier.width(10.dp))
            // Disabled while smsEnabled is false, so the code cannot be requested again in that
            // state.
            FocusButton(
                text = stringResource(R.string.send),
                onClick = InputSmsCodeClickAndFocus(onGetSmsCode, requester),
                enabled = smsEnabled,
                modifier = Modifier.height(52.dp),
                padding = PaddingValues(horizontal = 14.dp),
                textSize = 14.sp,
            )
        }
        // The hint takes space only when shown; the spacer sits inside the branch so a hidden hint
        // adds no gap.
        if (smsHintShow) {
            Spacer(Modifier.height(6.dp))
            TextFieldLambda6.placeholder()
        }
    }
}
