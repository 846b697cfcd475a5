/*
 * Click callback that copies the uid from MyScreenData, turned into text, to the Compose clipboard
 * and then passes a fixed message string to a callback.
 */
package com.elberio.core_app.main

import androidx.compose.ui.platform.ClipboardManager

import com.elberio.utils.env.copyToComposeClipboard

internal class MyScreenCopyUid(
    private val manager: ClipboardManager,
    private val data: MyScreenData,
    private val function: (String) -> Unit,
    private val s: String,
) : () -> Unit {

    override fun invoke() {
        copyUidAndNotify()
    }

    /**
     * The clipboard copy runs first, so the message callback is reached only after
     * copyToComposeClipboard returns.
     */
    private fun copyUidAndNotify() {
        copyToComposeClipboard(manager, data.uid.toString())
        function(s)
    }
}
