package com.norvonor.httplib.im

/**
 * Who wrote a message (ImMsgData.sentter, MemoryBallInfoContent.sentter).
 */
enum class ImMsgSentter(val value: Int) {
    User(1),
    AI(2),
}
