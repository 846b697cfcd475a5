package com.elberio.core_data.data

/** Sort order of the memory ball feed (MemoryBallFeedReq.orderBy). */
enum class MemoryBallFeedOrder(val order: Int) { Default(0), Newest(1), Owned(2) }
