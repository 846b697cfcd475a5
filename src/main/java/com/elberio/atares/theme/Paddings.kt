/*
 * Spacing constants in dp; horizontal, vertical, pageStart and pageEnd share 17.dp, while large
 * and bottom share 44.dp.
 */
package com.elberio.atares.theme

import androidx.compose.ui.unit.dp

class Paddings {
    companion object {
        val horizontal = 17.dp
        val vertical = 17.dp
        val large = 44.dp
        val small = 16.dp
        val pageStart = 17.dp
        val pageEnd = 17.dp
        val bottom = 44.dp
    }

}
