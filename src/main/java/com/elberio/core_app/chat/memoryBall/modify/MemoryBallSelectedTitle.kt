/*
 * Event carrying the saved title and its message id, empty when custom.
 */
package com.elberio.core_app.chat.memoryBall.modify

data class MemoryBallSelectedTitle(
    val titleMsgID: String,
    val title: String
)
