package com.elberio.core_data.data

/** State of a comment. */
enum class CommentItemDataStatus(val value: Int) { Normal(0), Deleted(1) }
