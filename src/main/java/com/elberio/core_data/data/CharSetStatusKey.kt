package com.elberio.core_data.data

/** Keys of the character setting switches (CharSetStatusReq.ckey). */
enum class CharSetStatusKey(val value: String) { Comment("comment"), MemoryBall("memory") }
