/*
 * Result of saving a memory ball; success defaults to true, other fields required.
 */
package com.elberio.core_app.chat

data class SaveMemoryBallEvent(
    val success: Boolean = true,
    val cover: String,
    val title: String,
    val memoryBallID: Long,
    val ctime: Long,
    val utime: Long,
    val scope: Int,
)
