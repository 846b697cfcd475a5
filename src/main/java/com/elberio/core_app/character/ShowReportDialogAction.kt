/*
 * Click callback that opens the report dialog by setting reportState to true.
 */
package com.elberio.core_app.character

import androidx.compose.runtime.MutableState

class ShowReportDialogAction(
    private val reportState: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        show()
    }

    private fun show() {
        reportState.value = true
    }
}
