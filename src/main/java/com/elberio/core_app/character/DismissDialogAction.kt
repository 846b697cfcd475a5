/*
 * Click callback that closes a dialog by setting the shared loading flag to false.
 */
package com.elberio.core_app.character

import androidx.compose.runtime.MutableState

class DismissDialogAction(
    private val loadingState: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        dismiss()
    }

    private fun dismiss() {
        loadingState.value = false
    }
}
