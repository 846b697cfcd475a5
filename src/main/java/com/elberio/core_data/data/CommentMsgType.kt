package com.elberio.core_data.data

/** Kinds of comment notices, counted per kind. */
enum class CommentMsgType(val value: Int) { Comment(1), Like(2), NewContent(3) }
