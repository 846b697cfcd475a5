/*
 * Drives AtaTextFieldWithCount with an 8-character maximum through typed input and reads its
 * counter, shown as "length/max". The field's value lives in remembered state, updated by the
 * change callback. That callback also copies the value into a local, so the test can read what was
 * accepted. LocalSnackbarHostState is provided because the field reports a refused edit through
 * that host.
 */
package com.elberio.baseui

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.unit.dp
import com.elberio.atares.theme.local_provide.LocalSnackbarHostState
import com.elberio.baseui.common.AtaTextFieldWithCount
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TextFieldWithCountTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun showsCountAndStopsAtMaximum() {
        val snackbarHostState = SnackbarHostState()
        var text = ""
        compose.setContent {
            var value by remember { mutableStateOf("") }
            CompositionLocalProvider(LocalSnackbarHostState provides snackbarHostState) {
                // The callback must write value back, or the field would keep showing the old text
                // and the counter would not move. It also mirrors the accepted text into text.
                AtaTextFieldWithCount(111.dp, value, 8, { value = it; text = it }, "intro")
            }
        }
        compose.onNodeWithText("0/8").assertExists()

        compose.onNode(hasSetTextAction()).performTextInput("hello")
        compose.onNodeWithText("5/8").assertExists()
        compose.onNode(hasSetTextAction()).performTextInput("abc")
        // "hello" (5) plus "abc" (3) reaches exactly 8, so reaching the maximum is still accepted
        // and shows 8/8.
        compose.onNodeWithText("8/8").assertExists()
        assertEquals("helloabc", text)

        // One more character would pass the maximum: the edit is refused and a snackbar says so
        compose.onNode(hasSetTextAction()).performTextInput("d")
        // Lets the snackbar launched by the refused edit settle before its data is read.
        compose.waitForIdle()
        compose.onNodeWithText("8/8").assertExists()
        assertEquals("helloabc", text)
        // The snackbar's message is checked against the text g5 as it stands.
        assertEquals("g5", snackbarHostState.currentSnackbarData?.visuals?.message)
    }
}
