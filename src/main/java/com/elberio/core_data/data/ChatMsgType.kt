package com.elberio.core_data.data

/** How a chat message was entered (ChatReq.msgType). */
enum class ChatMsgType(val value: String) { text("text"), voice("voice"), hint("hint") }
