/*
 * Immutable pair of a Long cid and a nullable imUid; as a data class, equality compares both.
 */
package com.elberio.core_app.chat

data class CloseChatEvent(
    val cid: Long,
    val imUid: String?
)
