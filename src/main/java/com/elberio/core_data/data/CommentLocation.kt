package com.elberio.core_data.data

/** Where a comment was written (CommentAddReq.location). */
enum class CommentLocation(val value: Int) { CommentPage(1), Notification(2) }
