package com.elberio.core_app.chat.memoryBall.detail

import com.elberio.core_data.data.MemoryBallInfo

/**
 * Posted when a memory ball's detail page closes, with its last known state (likes, pin).
 */
data class MemoryBallInfoChanged(val memoryBallInfo: MemoryBallInfo)
