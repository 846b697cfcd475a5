/*
 * A no-argument callback that runs a given click action and then asks the given FocusRequester for
 * focus.
 */
package com.elberio.baseui.common

import androidx.compose.ui.focus.FocusRequester

internal class InputSmsCodeClickAndFocus(
    private val onClick: () -> Unit,
    private val requester: FocusRequester
) : () -> Unit {
    private fun onClickAndFocus() {
        // The click action runs first, so focus is requested only after it returns.
        onClick.invoke()
        requester.requestFocus()
    }

    override fun invoke() {
        onClickAndFocus()
    }
}
