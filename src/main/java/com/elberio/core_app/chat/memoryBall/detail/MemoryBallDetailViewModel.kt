package com.elberio.core_app.chat.memoryBall.detail

import com.norvonor.httplib.im.ImMsgSentter
import com.elberio.core_data.data.MemoryBallInfoContent

/**
 * Any sentter value other than ImMsgSentter.User's counts as not from the user.
 */
internal fun MemoryBallInfoContent.isUserMessage(): Boolean =
    sentter == ImMsgSentter.User.value
