package com.norvonor.httplib.im

/** Takes [ImSysMsg.subCmid] when present and non-zero, else [ImSysMsg.cmid]. */
fun ImSysMsg.resolveTime(): Long? =
    if (subCmid != null && subCmid != 0L) subCmid else cmid

/** NoticeType 枚举值对应的标签。 */
fun noticeTypeLabel(type: Int?): String = when (type) {
    // Any other type, including null, yields an empty label.
    NoticeType.Character.value -> "char"
    NoticeType.DLC.value -> "story"
    NoticeType.MemoryBall.value -> "memory"
    else -> ""
}

/** ImReplyType 枚举值对应的标签。 */
fun replyTypeLabel(type: Int?): String = when (type) {
    // Unknown or null reply types yield an empty label.
    ImReplyType.User.value -> "user"
    ImReplyType.AI.value -> "ai"
    else -> ""
}
