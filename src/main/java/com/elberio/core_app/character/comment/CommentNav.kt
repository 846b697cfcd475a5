package com.elberio.core_app.character.comment

/** Which comment level the comment page opens on: the comments, or one comment's replies. */
enum class CommentNav { Level1, Level2 }
