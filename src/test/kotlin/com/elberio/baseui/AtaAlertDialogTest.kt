/*
 * Renders AtaAlertDialog under a Compose test rule in Robolectric and checks two cases. With a
 * title, text and both button labels set, the texts appear and each button runs its own callback.
 * With only a title, the dialog is not drawn at all.
 */
package com.elberio.baseui

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.elberio.baseui.base.AtaAlertDialog
import com.elberio.baseui.base.AtaAlertDialogData
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AtaAlertDialogTest {
    @get:Rule
    val compose = createComposeRule()

    @Test
    fun showsTitleAndTextAndButtonsCallBack() {
        // Records the callbacks in the order they ran, so the final assertion checks both which
        // callback fired and that cancel came before ok.
        val clicks = mutableListOf<String>()
        val data = AtaAlertDialogData(
            show = true,
            title = "Delete chat",
            text = "The messages will be gone.",
            okText = "Delete",
            cancelText = "Keep",
            onClickOk = { clicks += "ok" },
            onClickCancel = { clicks += "cancel" },
        )
        compose.setContent { AtaAlertDialog(data) }

        compose.onNodeWithText("Delete chat").assertExists()
        compose.onNodeWithText("The messages will be gone.").assertExists()
        compose.onNodeWithText("Keep").performClick()
        compose.onNodeWithText("Delete").performClick()
        // The order matches the clicks above: Keep was clicked before Delete.
        assertEquals(listOf("cancel", "ok"), clicks)
    }

    @Test
    fun dialogWithoutTextStaysHidden() {
        // show is true here, but no text, cancel or ok labels are given.
        compose.setContent { AtaAlertDialog(AtaAlertDialogData(show = true, title = "Only a title")) }
        // Despite show being true, the title is absent from the tree, so a dialog with no text is
        // not drawn.
        compose.onNodeWithText("Only a title").assertDoesNotExist()
    }
}
