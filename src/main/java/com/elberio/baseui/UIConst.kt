package com.elberio.baseui

import androidx.compose.ui.unit.dp

/**
 * Shared UI figures: display caps for counters, list and selection limits, and common paddings.
 */
object UIConst {
    /** Counters above these show as "cap+". */
    const val maxDigits = 99
    const val maxCount = 99
    const val maxSteps = 999
    const val maxCountShown = 999

    /** Replies shown under a comment before "more". */
    const val stepSize = 3

    /** Most messages a memory ball can hold, and how far a selection may reach. */
    const val limit = 50
    const val maxMemoryBallMsgCount = 50

    /** Longest memory-ball title accepted. */
    const val delayMillis = 30

    val dividerThickness = 0.5.dp
    val padding = 17.dp
    val pagePadding = 17.dp
    val horizontalPadding = 17.dp

    /** Sizes of the items on the character profile (DLC tabs and cards). */
    object Character {
        val size = 104.dp
        val height = 138.dp
        val itemWidth = 52.dp
        val itemHeight = 52.dp
        val itemCorner = 12.dp
        val spacing = 8.dp
        const val maxCount = 10
    }
}
