package com.elberio.core_app.chat.memoryBall.modify

import com.elberio.core_data.data.GenImageItem

/**
 * Posted when a new cover image was picked on the change-image page.
 */
data class MemoryBallChangeCover(val image: GenImageItem)
