// Stand-in for the Tencent IM SDK's message and conversation objects (com.tencent.imsdk.v2, see
// V2TIMListeners.kt). Every message here is a one-to-one (C2C) custom message whose data is the payload sent.
package com.tencent.imsdk.v2

class V2TIMMessage internal constructor(
    val msgID: String,
    /** The sender's user id. */
    val sender: String,
    /** The other party of the conversation (the receiver when [isSelf]). */
    val userID: String,
    internal val timeMillis: Long,
    val isSelf: Boolean,
    data: ByteArray,
) {
    /** Seconds since the epoch, as the SDK gives it. */
    val timestamp: Long get() = timeMillis / 1000
    val elemType: Int get() = V2TIM_ELEM_TYPE_CUSTOM
    val customElem = V2TIMCustomElem(data)

    override fun toString() = "V2TIMMessage(msgID=$msgID, sender=$sender, userID=$userID, time=$timeMillis)"

    companion object {
        const val V2TIM_ELEM_TYPE_NONE = 0
        const val V2TIM_ELEM_TYPE_TEXT = 1
        const val V2TIM_ELEM_TYPE_CUSTOM = 2
    }
}

class V2TIMCustomElem internal constructor(val data: ByteArray)

class V2TIMUserInfo internal constructor(val userID: String)

class V2TIMConversation internal constructor(val userID: String, val unreadCount: Int, val lastMessage: V2TIMMessage?) {
    val conversationID: String get() = C2C_PREFIX + userID
    val type: Int get() = V2TIM_C2C

    companion object {
        const val V2TIM_C2C = 1
        internal const val C2C_PREFIX = "c2c_"
    }
}

class V2TIMConversationResult internal constructor(
    val nextSeq: Long,
    val isFinished: Boolean,
    val conversationList: List<V2TIMConversation>,
)
