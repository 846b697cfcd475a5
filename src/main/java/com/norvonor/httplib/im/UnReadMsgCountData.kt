package com.norvonor.httplib.im

/**
 * 未读数；a null count is not part of this update.
 */
data class UnReadMsgCountData(
    val likeCount: Long? = null,
    val commentCount: Long? = null,
    val newContentCount: Long? = null,
    val chatMsgCount: Long? = null,
)
