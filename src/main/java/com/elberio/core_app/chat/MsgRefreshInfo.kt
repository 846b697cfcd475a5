/*
 * Mutable holder for a refresh's state, current index and cached message list.
 */
package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImMsgData

data class MsgRefreshInfo(
    var state: MsgRefreshState,
    var hasLast: Boolean,//是否有更前一条
    var curIndex: Int,
    var cacheItems: List<ImMsgData>
)
