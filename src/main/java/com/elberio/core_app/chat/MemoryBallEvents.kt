package com.elberio.core_app.chat

/**
 * Posted when the cover page saved a newly made memory ball; the chat then leaves selection.
 */
data class MemoryBallCreated(val memoryBallID: Long)

/**
 * Posted when the cover page is left without saving; the chat goes back to picking messages.
 */
class MemoryCoverBack
