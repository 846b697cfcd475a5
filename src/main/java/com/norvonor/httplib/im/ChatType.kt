package com.norvonor.httplib.im

/**
 * Content type of a chat message (ImMsgData.ctype, ChatReq.ctype).
 */
enum class ChatType(val value: Int) {
    Text(1),
    Audio(2),
}
