package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImMsgData
import com.elberio.utils.AppEnv

/**
 * True only when the IM sender equals the current user's IM uid, read on every call.
 */
fun ImMsgData.isOwnMessage() = sender == AppEnv.userInfo.imUid
