package com.elberio.core_app.chat

import com.norvonor.httplib.im.ImMsgData
import com.elberio.utils.AppEnv

/**
 * True only when the sender equals the current user's uid, read on every call.
 */
fun ImMsgData.isOwnMessage() = sender == AppEnv.userInfo.uid
