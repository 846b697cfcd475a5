/*
 * Starts a coroutine in the given scope that shows the string resource g5 as a snackbar on the
 * given host state.
 */
package com.elberio.baseui.common

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.elberio.atares.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class AtaTextFieldWithCountLaunch(
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState,
    private val context: Context
) {
    suspend fun invokeSuspend() {
        // The launch returns at once, so the caller does not wait for the snackbar, which runs as
        // a child of scope and is cancelled with it.
        scope.launch {
            snackbarHostState.showSnackbar(context.getString(R.string.g5))
        }
    }
}
