/*
 * UI state for notification screens: zanCount, comment count, system messages, the latest IM
 * message and a permission-prompt flag. It starts with loading set to true.
 */
package com.elberio.core_app.notify

import com.norvonor.httplib.im.ImSysMsg
import com.tencent.imsdk.v2.V2TIMMessage

data class NotifyUIData(
    val zanCount: Long = 0,
    val commentCount: Long = 0,
    val systemMsgs: List<ImSysMsg> = emptyList(),
    val lastsystemMsg: V2TIMMessage? = null,
    val loading: Boolean = true,
    val showSysNotifyPermission: Boolean = false,
)
