// Stand-in for the Tencent IM SDK's callbacks, listeners and config (com.tencent.imsdk.v2; the served imsdk AAR
// loads device-only native code). Names and members follow the SDK; callbacks arrive on the main thread.
package com.tencent.imsdk.v2

interface V2TIMCallback {
    fun onSuccess()
    fun onError(code: Int, desc: String?)
}

interface V2TIMValueCallback<T> {
    fun onSuccess(t: T)
    fun onError(code: Int, desc: String?)
}

abstract class V2TIMSDKListener {
    open fun onConnecting() {}
    open fun onConnectSuccess() {}
    open fun onConnectFailed(code: Int, error: String?) {}
    open fun onKickedOffline() {}
    open fun onUserSigExpired() {}
}

abstract class V2TIMSimpleMsgListener {
    open fun onRecvC2CCustomMessage(msgID: String, sender: V2TIMUserInfo, customData: ByteArray) {}
}

abstract class V2TIMAdvancedMsgListener {
    open fun onRecvNewMessage(msg: V2TIMMessage) {}
}

abstract class V2TIMConversationListener {
    open fun onNewConversation(conversationList: List<V2TIMConversation>) {}
    open fun onConversationChanged(conversationList: List<V2TIMConversation>) {}
}

class V2TIMSDKConfig {
    var logLevel = V2TIM_LOG_INFO

    companion object {
        const val V2TIM_LOG_NONE = 0
        const val V2TIM_LOG_DEBUG = 3
        const val V2TIM_LOG_INFO = 4
        const val V2TIM_LOG_WARN = 5
        const val V2TIM_LOG_ERROR = 6
    }
}
