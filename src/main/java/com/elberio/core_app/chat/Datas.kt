/*
 * Extension predicates derive selection status from a MemoryBallUIInfo's state, endpoints and
 * count.
 */
package com.elberio.core_app.chat

fun MemoryBallUIInfo.isSelectState() = state == MemoryBallUIState.SELECT_BEGIN ||
        state == MemoryBallUIState.SELECT_END

fun MemoryBallUIInfo.isSelectionReady() = beginItem != null &&
        endItem != null &&
        state == MemoryBallUIState.SELECT_END &&
        selectCount > 0
