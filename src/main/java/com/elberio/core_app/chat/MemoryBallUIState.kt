package com.elberio.core_app.chat

/**
 * Memory-ball selection in the chat: none, picking the first message, picking the last one.
 */
enum class MemoryBallUIState {
    NONE,
    SELECT_BEGIN,
    SELECT_END,
}
