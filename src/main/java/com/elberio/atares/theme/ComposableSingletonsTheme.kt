/*
 * Provides a shared composable lambda for any slot that takes SnackbarData content. It renders
 * only the snackbar's message, as centered white 14sp text with padding.
 */
package com.elberio.atares.theme

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.SnackbarData
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

object ComposableSingletonsTheme {

    /**
     * Because this is a val in an object, every access returns the same lambda, which forwards to
     * renderSnackbar.
     */
    val snackbarLambda: @Composable (SnackbarData) -> Unit =
        { data -> renderSnackbar(data) }
}

@Composable
private fun renderSnackbar(data: SnackbarData) {
    Text(
        text = data.visuals.message,
        modifier = Modifier.padding(horizontal = 18.dp, vertical = 14.dp),
        color = Color.White,
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
}
