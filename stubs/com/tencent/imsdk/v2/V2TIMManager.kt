// Stand-in for the Tencent IM SDK's managers (com.tencent.imsdk.v2, see V2TIMListeners.kt). The IM cloud is the
// backend stand-in's ImHub: once logged in, every ImHub message to or from the user reaches the listeners as a
// custom message (but not one this client sent itself; a changed one through onRecvMessageModified, with its
// id), history is ImHub's (with the changes) less what this client deleted, and
// the user's conversations (peers seen since this process started) keep their read marks and unread counts.
package com.tencent.imsdk.v2

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.elberio.backend.ImHub
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

class V2TIMManager private constructor() {
    fun initSDK(context: Context, sdkAppID: Int, config: V2TIMSDKConfig?, listener: V2TIMSDKListener?): Boolean {
        TimClient.initialized = true
        TimClient.post { listener?.onConnecting(); listener?.onConnectSuccess() }
        return true
    }

    fun login(userID: String, userSig: String, callback: V2TIMCallback?) {
        if (!TimClient.initialized) return TimClient.post { callback?.onError(TimClient.ERR_SDK_NOT_INITIALIZED, "sdk not init") }
        TimClient.login(userID)
        TimClient.post { callback?.onSuccess() }
    }

    fun logout(callback: V2TIMCallback?) {
        TimClient.logout()
        TimClient.post { callback?.onSuccess() }
    }

    val loginUser: String? get() = TimClient.user

    val loginStatus: Int get() = if (TimClient.user != null) V2TIM_STATUS_LOGINED else V2TIM_STATUS_LOGOUT

    fun addSimpleMsgListener(listener: V2TIMSimpleMsgListener) {
        TimClient.simpleListeners += listener
    }

    fun removeSimpleMsgListener(listener: V2TIMSimpleMsgListener) {
        TimClient.simpleListeners -= listener
    }

    /** Sends [customData] to [userID] through ImHub; returns the message id ("" when not logged in). */
    fun sendC2CCustomMessage(customData: ByteArray, userID: String, callback: V2TIMValueCallback<V2TIMMessage>?): String {
        val me = TimClient.user ?: return "".also { TimClient.notLoggedIn(callback) }
        val msg = V2TIMMessage("c2c-${UUID.randomUUID()}", me, userID, System.currentTimeMillis(), true, customData)
        TimClient.sentHere += msg.msgID
        ImHub.send(ImHub.Message(msg.msgID, me, userID, String(customData, Charsets.UTF_8), msg.timeMillis))
        TimClient.post { callback?.onSuccess(msg) }
        return msg.msgID
    }

    companion object {
        const val V2TIM_STATUS_LOGINED = 1
        const val V2TIM_STATUS_LOGINING = 2
        const val V2TIM_STATUS_LOGOUT = 3

        private val instance = V2TIMManager()
        private val messageManager = V2TIMMessageManager()
        private val conversationManager = V2TIMConversationManager()

        @JvmStatic fun getInstance() = instance
        @JvmStatic fun getMessageManager() = messageManager
        @JvmStatic fun getConversationManager() = conversationManager
    }
}

class V2TIMMessageManager internal constructor() {
    fun addAdvancedMsgListener(listener: V2TIMAdvancedMsgListener) {
        TimClient.advancedListeners += listener
    }

    fun removeAdvancedMsgListener(listener: V2TIMAdvancedMsgListener) {
        TimClient.advancedListeners -= listener
    }

    /** Up to [count] messages with [userID] older than [lastMsg] (all when null), newest first. */
    fun getC2CHistoryMessageList(userID: String, count: Int, lastMsg: V2TIMMessage?, callback: V2TIMValueCallback<List<V2TIMMessage>>?) {
        val me = TimClient.user ?: return TimClient.notLoggedIn(callback)
        val newestFirst = TimClient.messages(me, userID).asReversed()
        val at = lastMsg?.let { last -> newestFirst.indexOfFirst { it.msgID == last.msgID } } ?: -1
        val older = when {
            lastMsg == null -> newestFirst
            at >= 0 -> newestFirst.drop(at + 1)
            else -> newestFirst.filter { it.timeMillis < lastMsg.timeMillis }
        }
        val page = older.take(count)
        TimClient.post { callback?.onSuccess(page) }
    }

    /** Marks every message from [userID] so far read: the conversation's unread count drops to 0. */
    fun markC2CMessageAsRead(userID: String, callback: V2TIMCallback?) {
        val me = TimClient.user ?: return TimClient.notLoggedIn(callback)
        TimClient.markRead(me, userID)
        TimClient.post { callback?.onSuccess() }
    }

    fun deleteMessages(messages: List<V2TIMMessage>, callback: V2TIMCallback?) {
        val me = TimClient.user ?: return TimClient.notLoggedIn(callback)
        TimClient.delete(me, messages.map { it.msgID })
        TimClient.post { callback?.onSuccess() }
    }

    /** Deletes the user's messages with [userID]. */
    fun clearC2CHistoryMessage(userID: String, callback: V2TIMCallback?) {
        val me = TimClient.user ?: return TimClient.notLoggedIn(callback)
        TimClient.delete(me, TimClient.messages(me, userID).map { it.msgID })
        TimClient.post { callback?.onSuccess() }
    }

    /** The messages of the user's conversations that have these ids. */
    fun findMessages(messageIDList: List<String>, callback: V2TIMValueCallback<List<V2TIMMessage>>?) {
        val me = TimClient.user ?: return TimClient.notLoggedIn(callback)
        val found = TimClient.peers(me).flatMap { TimClient.messages(me, it) }.filter { it.msgID in messageIDList }
        TimClient.post { callback?.onSuccess(found) }
    }
}

class V2TIMConversationManager internal constructor() {
    fun setConversationListener(listener: V2TIMConversationListener?) {
        TimClient.conversationListener = listener
    }

    /** From position [nextSeq], up to [count] conversations, the latest message first. */
    fun getConversationList(nextSeq: Long, count: Int, callback: V2TIMValueCallback<V2TIMConversationResult>?) {
        val me = TimClient.user ?: return TimClient.notLoggedIn(callback)
        val all = TimClient.peers(me).map { TimClient.conversation(me, it) }.sortedByDescending { it.lastMessage?.timeMillis ?: 0L }
        val page = all.drop(nextSeq.toInt()).take(count)
        val next = nextSeq + page.size
        TimClient.post { callback?.onSuccess(V2TIMConversationResult(next, next >= all.size, page)) }
    }

    /** Removes the conversation and its messages. */
    fun deleteConversation(conversationID: String, callback: V2TIMCallback?) {
        val me = TimClient.user ?: return TimClient.notLoggedIn(callback)
        val peer = conversationID.removePrefix(V2TIMConversation.C2C_PREFIX)
        TimClient.delete(me, TimClient.messages(me, peer).map { it.msgID })
        TimClient.forget(me, peer)
        TimClient.post { callback?.onSuccess() }
    }
}

internal object TimClient {
    const val ERR_SDK_NOT_INITIALIZED = 6013
    const val ERR_SDK_NOT_LOGGED_IN = 6014

    private val main by lazy { Handler(Looper.getMainLooper()) }
    @Volatile var initialized = false
    @Volatile var user: String? = null
        private set
    @Volatile var conversationListener: V2TIMConversationListener? = null
    val simpleListeners = CopyOnWriteArrayList<V2TIMSimpleMsgListener>()
    val advancedListeners = CopyOnWriteArrayList<V2TIMAdvancedMsgListener>()
    val sentHere: MutableSet<String> = ConcurrentHashMap.newKeySet()

    /** Per user: each conversation's peer and the time (ms) up to which its messages are read. */
    private val readUpTo = HashMap<String, MutableMap<String, Long>>()
    private val deleted = HashMap<String, MutableSet<String>>()
    private val onHub: (ImHub.Message) -> Unit = ::receive

    fun post(block: () -> Unit) {
        main.post(block)
    }

    fun notLoggedIn(callback: V2TIMCallback?) = post { callback?.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in") }

    fun <T> notLoggedIn(callback: V2TIMValueCallback<T>?) = post { callback?.onError(ERR_SDK_NOT_LOGGED_IN, "not logged in") }

    @Synchronized fun login(userID: String) {
        user?.let { ImHub.removeListener(it, onHub) }
        user = userID
        ImHub.addListener(userID, onHub)
    }

    @Synchronized fun logout() {
        user?.let { ImHub.removeListener(it, onHub) }
        user = null
    }

    @Synchronized fun peers(me: String): List<String> = readUpTo[me]?.keys?.toList().orEmpty()

    @Synchronized fun forget(me: String, peer: String) {
        readUpTo[me]?.remove(peer)
    }

    @Synchronized fun delete(me: String, ids: List<String>) {
        deleted.getOrPut(me) { mutableSetOf() } += ids
    }

    /** The messages between [me] and [peer] that [me] hasn't deleted, oldest first. */
    fun messages(me: String, peer: String): List<V2TIMMessage> {
        val gone = synchronized(this) { deleted[me].orEmpty().toSet() }
        return ImHub.history(me, peer).filter { it.msgId !in gone }
            .map { V2TIMMessage(it.msgId, it.from, peer, it.time, it.from == me, it.data.toByteArray(Charsets.UTF_8)) }
    }

    fun conversation(me: String, peer: String): V2TIMConversation {
        val msgs = messages(me, peer)
        val read = synchronized(this) { readUpTo[me]?.get(peer) ?: 0L }
        return V2TIMConversation(peer, msgs.count { !it.isSelf && it.timeMillis > read }, msgs.lastOrNull())
    }

    fun markRead(me: String, peer: String) {
        val last = messages(me, peer).lastOrNull()?.timeMillis ?: 0L
        synchronized(this) { readUpTo.getOrPut(me) { mutableMapOf() }.merge(peer, last, ::maxOf) }
        val conv = conversation(me, peer)
        post { conversationListener?.onConversationChanged(listOf(conv)) }
    }

    /** ImHub calls this on the sender's thread; the listeners hear of it on the main thread. */
    private fun receive(m: ImHub.Message) {
        val me = user ?: return
        val peer = if (m.from == me) m.to else m.from
        val isNew = synchronized(this) { readUpTo.getOrPut(me) { mutableMapOf() }.putIfAbsent(peer, 0L) == null }
        val msg = V2TIMMessage(m.msgId, m.from, peer, m.time, m.from == me, m.data.toByteArray(Charsets.UTF_8))
        val sentByThisClient = sentHere.remove(m.msgId)
        val conv = conversation(me, peer)
        post {
            if (m.modified) advancedListeners.forEach { it.onRecvMessageModified(msg) }
            else if (!sentByThisClient) {
                simpleListeners.forEach { it.onRecvC2CCustomMessage(msg.msgID, V2TIMUserInfo(msg.sender), msg.customElem.data) }
                advancedListeners.forEach { it.onRecvNewMessage(msg) }
            }
            conversationListener?.let { if (isNew) it.onNewConversation(listOf(conv)) else it.onConversationChanged(listOf(conv)) }
        }
    }
}
