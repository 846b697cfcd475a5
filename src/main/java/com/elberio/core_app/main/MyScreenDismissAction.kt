/*
 * When invoked, sets the shared dialog visibility state to false, so composables reading it
 * recompose.
 */
package com.elberio.core_app.main

import androidx.compose.runtime.MutableState

private class MyScreenDismissAction(val dialogVisible: MutableState<Boolean>) : () -> Unit {

    override fun invoke() {
        dialogVisible.value = false
    }
}
