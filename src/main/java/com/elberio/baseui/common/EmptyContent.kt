/*
 * Shows an empty-state placeholder: an image above a hint-colored caption, centered horizontally
 * in a full-size area. A tap anywhere on that area calls onClick without a ripple.
 */
package com.elberio.baseui.common

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elberio.atares.R
import com.elberio.atares.theme.Hint
import com.elberio.baseui.tooltip.noRippleClickable
import com.elberio.utils.AsyncImage

@Composable
fun EmptyContent(
    modifier: Modifier = Modifier,
    text: String = "",
    onClick: () -> Unit = {}
) {
    // fillMaxSize makes the whole area tappable; onClick defaults to doing nothing, so taps are
    // ignored unless a handler is passed.
    Box(
        modifier = modifier
            .fillMaxSize()
            .noRippleClickable { onClick() },
        contentAlignment = Alignment.Center
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {

            // The 0.4 and 0.6 weights split the leftover height 4:6, so the image and caption sit
            // above center; with 500dp free, 200dp goes above and 300dp below.
            Spacer(Modifier.weight(0.4f))

            AsyncImage(
                R.drawable.d0,
                null,
                modifier = Modifier.size(140.dp)
            )

            Spacer(Modifier.height(3.dp))

            Text(text = text, color = Hint, fontSize = 14.sp)

            Spacer(Modifier.weight(0.6f))
        }
    }
}
