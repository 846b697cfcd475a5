/*
 * Wraps any content in a box that fills the available space, applying the given padding, and,
 * while loading is true, draws a white circular spinner centred over that content instead of
 * replacing it.
 */
package com.elberio.baseui.common

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

@Composable
fun LoadingContent(
    loading: Boolean,
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(),
    content: @Composable () -> Unit
) {
    Box(modifier.fillMaxSize().padding(contentPadding)){
        // The content is emitted first so the spinner draws on top, and the content stays composed
        // while loading.
        content()
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.align(Alignment.Center),
                color = Color.White
            )
        }
    }
}
