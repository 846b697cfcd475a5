package com.elberio.core_data.data

/** Sort order of comments (CommmentsReq.order). */
enum class CommmentsOrder(val value: Long) { Hot(1L), Time(2L) }
