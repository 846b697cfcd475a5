package com.elberio.baseui.tooltip

/**
 * Where the tooltip bubble sits against its requester: TopCenter hangs it below the requester
 * (arrow on its top edge), BottomCenter puts it above (arrow on its bottom edge).
 */
enum class TooltipAlignment {
    TopCenter,
    BottomCenter,
}
