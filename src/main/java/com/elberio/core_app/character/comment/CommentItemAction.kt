package com.elberio.core_app.character.comment

/** What the user does on a comment. */
enum class CommentItemAction { Reply, Zan, MoreItems, Top, Delete, Report, Copy }
