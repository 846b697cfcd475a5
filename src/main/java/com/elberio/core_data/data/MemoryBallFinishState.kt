package com.elberio.core_data.data

/** Whether a memory ball has been completed (MemoryBallUpdateReq.finish). */
enum class MemoryBallFinishState(val value: Int) { UNFINISHED(0), FINISHED(1) }
