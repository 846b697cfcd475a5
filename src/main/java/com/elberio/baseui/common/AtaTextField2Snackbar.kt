/*
 * Shows a snackbar with the string resource g5, resolved through the given Context, on the given
 * SnackbarHostState.
 */
package com.elberio.baseui.common

import android.content.Context
import androidx.compose.material3.SnackbarHostState
import com.elberio.atares.R

internal class AtaTextField2Snackbar(
    private val snackbarHostState: SnackbarHostState,
    private val context: Context
) {
    /**
     * Suspends until the snackbar is dismissed or its action is performed.
     */
    suspend fun invokeSuspend() {
        snackbarHostState.showSnackbar(context.getString(R.string.g5))
    }
}
