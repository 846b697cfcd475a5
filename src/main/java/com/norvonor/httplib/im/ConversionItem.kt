/*
 * Holds one conversation entry with an optional chat or system message; only readTime and
 * unReadCount lack defaults.
 */
package com.norvonor.httplib.im

data class ConversionItem(
    val uid: String = "",
    val chname: String = "",
    val avatar: String = "",
    val readTime: Long,

    val msg: ImMsgData? = null,
    val sysMsg: ImSysMsg? = null,

    val conversationID: String = "",
    val unReadCount: Int,
)
