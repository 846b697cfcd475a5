/*
 * Immutable memory-ball selection state: begin and end messages, UI state, selection count and
 * begin index.
 */
package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImMsgData

data class MemoryBallUIInfo(
    val beginItem: ImMsgData? = null,
    val endItem: ImMsgData? = null,
    val state: MemoryBallUIState = MemoryBallUIState.NONE,
    val selectCount: Int = 0,
    val beginIndex: Int? = null
)
