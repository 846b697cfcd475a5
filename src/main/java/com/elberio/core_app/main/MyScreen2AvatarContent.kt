/*
 * Renders a 36dp image that calls the supplied onClick callback when tapped, with no ripple shown.
 */
package com.elberio.core_app.main

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.elberio.atares.R
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.utils.AsyncImage

internal class MyScreen2AvatarContent(val onClick: () -> Unit) : @Composable () -> Unit {

    @Composable
    override fun invoke() {
        AsyncImage(
            data = R.drawable.d,
            contentDescription = null,
            modifier = Modifier
                .size(36.dp)
                .noRippleClickable(onClick)
        )
    }
}
