/*
 * Share button handler that opens the share dialog by setting its flag, unless the blocked state
 * is set.
 */
package com.elberio.core_app.character

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import com.elberio.atares.R

class ShareClickAction(
    private val isBlocked: State<Boolean>,
    private val model: CharacterActivityViewModel,
    private val context: Context,
    private val shareDialogState: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        share()
    }

    private fun share() {
        // When blocked, a snackbar with a string resource is shown instead, and the dialog flag is
        // left unchanged.
        if (isBlocked.value) {
            model.showSnackbar(context.getString(R.string.E5))
            return
        }
        shareDialogState.value = true
    }
}
