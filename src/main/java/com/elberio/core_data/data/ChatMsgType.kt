package com.elberio.core_data.data

/**
 * How a chat message was entered: typed, spoken or picked from the hints (ChatReq.msgType).
 */
enum class ChatMsgType(val value: String) {
    text("text"),
    voice("voice"),
    hint("hint"),
}
