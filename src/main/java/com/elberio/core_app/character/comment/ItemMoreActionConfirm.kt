/*
 * Used as a plain callback: sets the shared menu flag to true, then calls the dismiss callback.
 */
package com.elberio.core_app.character.comment

import androidx.compose.runtime.MutableState

internal class ItemMoreActionConfirm(
    private val onDismiss: () -> Unit,
    private val menuVisible: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        onConfirm()
    }

    fun onConfirm() {
        menuVisible.value = true
        onDismiss()
    }
}
