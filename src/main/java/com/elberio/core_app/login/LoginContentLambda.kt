/*
 * Builds a nickname-entry card as a Compose column with a title, a subtitle, a nickname input, a
 * hint line and a submit button. LoginScreenContent creates a LoginContentLambda and calls it with
 * its ColumnScope. The input reads its text from model.nicknameState and writes edits through
 * setNickname. A remembered flag, set on focus and cleared on each edit, drives both the input's
 * isFocused value and the hint text. A launched effect requests focus after 50 ms, and the button
 * hides the keyboard before submitting the nickname.
 */
package com.elberio.core_app.login

import android.content.Context
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.SubtitleTextColor
import com.elberio.atares.theme.TextFieldColor
import com.elberio.baseui.common.FocusButton
import com.elberio.baseui.common.MySimpleInputEditTextNoMatchingSV
import kotlinx.coroutines.delay

private class LoginContentLambda(
    private val model: LoginPhoneViewModel,
    private val controller: SoftwareKeyboardController?,
    private val context: Context
) {

    /**
     * Helpers that read and write the flag; updateFlag only delegates to setFlag.
     */
    companion object {
        private fun getFlag(state: MutableState<Boolean>): Boolean = state.value
        private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
            state.value = value
        }

        private fun updateFlag(state: MutableState<Boolean>, value: Boolean) {
            setFlag(state, value)
        }
    }

    // Card content: the scope is not used, the content lays out its own column.
    @Composable
    operator fun invoke(scope: ColumnScope) {
        val nicknameState = model.nicknameState
        // Remembered so the same requester survives recompositions and stays attached to the
        // input's modifier.
        val requester = remember { FocusRequester() }
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(start = 16.dp, top = 44.dp, end = 16.dp, bottom = 0.dp)
                .imePadding(),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // True after the input reports focus and false after any edit; remembered so the value
            // survives recomposition.
            val flagState = remember { mutableStateOf(false) }
            Text(
                text = stringResource(R.string.W3),
                color = MaterialTheme.colorScheme.onSurface,
                fontSize = 19.sp
            )
            Spacer(modifier = Modifier.height(4.dp))
            Text(
                text = stringResource(R.string.T1),
                color = SubtitleTextColor,
                fontSize = 12.sp
            )
            Spacer(modifier = Modifier.height(35.dp))
            val splitName = getFlag(flagState)
            // Current nickname text, used both as the field's content and to decide whether the
            // button is enabled.
            val front = nicknameState.value
            MySimpleInputEditTextNoMatchingSV(
                modifier = Modifier
                    .width(268.dp)
                    .height(52.dp)
                    .focusRequester(requester),
                label = {},
                isFocused = splitName,
                holdInputContent = front,
                onFocusedState = { updateFlag(flagState, true) },
                onInputChanged = {
                    model.setNickname(it)
                    updateFlag(flagState, false)
                }
            )
            // Give the field a moment to attach before asking for focus.
            LaunchedEffect(Unit) {
                // Keyed on Unit, this effect runs once when the card enters composition, so
                // recompositions do not restart the delay or request focus again.
                delay(50)
                requester.requestFocus()
            }
            Spacer(modifier = Modifier.height(5.dp))
            Text(
                text = if (getFlag(flagState)) stringResource(R.string.S1) else "",
                color = TextFieldColor.cursorColor,
                fontSize = 10.sp
            )
            Spacer(modifier = Modifier.height(21.dp))
            // The button is enabled only when front has at least one character.
            FocusButton(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(52.dp),
                enabled = front.isNotEmpty(),
                onClick = onClick@{
                    // With a null controller the hide is skipped, but the nickname is still
                    // submitted.
                    controller?.hide()
                    // Reads nicknameState.value at click time rather than the composed front, so
                    // the submitted text is whatever the state holds when the button is pressed.
                    model.onClickChangeNickname(context, nicknameState.value)
                },
                text = stringResource(R.string.b0)
            )
            Spacer(modifier = Modifier.height(10.dp))
        }
    }

}

/** The nickname card shown after a new user's first login. */
@Composable
fun ColumnScope.LoginScreenContent(
    model: LoginPhoneViewModel,
    controller: SoftwareKeyboardController?,
    context: Context
) {
    // A new LoginContentLambda is built on every composition; it keeps no state of its own, since
    // the remembered values live inside its composable invoke.
    LoginContentLambda(model, controller, context)(this)
}
