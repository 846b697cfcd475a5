/*
 * Confirm handler for a DLC dialog that clears the loading flag and then opens chat through the
 * model.
 */
package com.elberio.core_app.character

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elberio.core_data.data.DlcInfo

class DlcConfirmAction(
    private val onConfirm: ((Any?, DlcInfo?) -> Any?)?,
    private val model: CharacterActivityViewModel,
    private val info: DlcInfo?,
    private val state: State<Any?>,
    private val loadingState: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        confirm()
    }

    private fun confirm() {
        loadingState.value = false
        // With no onConfirm, openChat gets true. Otherwise it gets false, and the callback then
        // receives state.value and info.
        if (onConfirm == null) model.openChat(true, info) else {
            model.openChat(false, info)
            onConfirm.invoke(state.value, info)
        }
    }
}
