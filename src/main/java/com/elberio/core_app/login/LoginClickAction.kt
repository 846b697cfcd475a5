/*
 * Click handler that hides the soft keyboard only when keyboardShown is true and a controller
 * exists, then always calls model.onClickBindPhone with the stored context.
 */
package com.elberio.core_app.login

import android.content.Context
import androidx.compose.ui.platform.SoftwareKeyboardController

private class LoginClickAction(
    private val keyboardShown: Boolean,
    private val controller: SoftwareKeyboardController?,
    private val model: LoginPhoneViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        if (keyboardShown) {
            controller?.hide()
        }
        model.onClickBindPhone(context)
    }

}
