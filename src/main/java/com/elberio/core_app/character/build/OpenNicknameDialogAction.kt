/*
 * Function0 that sets the shared showNicknameDialog state to true on every invoke and never sets
 * it back to false.
 */
package com.elberio.core_app.character.build

import androidx.compose.runtime.MutableState

internal class OpenNicknameDialogAction(
    private val showNicknameDialog: MutableState<Boolean>
) : Function0<Unit> {

    private fun openNicknameDialog() {
        showNicknameDialog.value = true
    }

    override fun invoke() = openNicknameDialog()
}
