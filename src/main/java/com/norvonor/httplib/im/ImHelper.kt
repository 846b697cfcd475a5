package com.norvonor.httplib.im

import android.util.Log
import com.elberio.utils.AppEnv
import com.elberio.utils.MoshiUtils
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.post.postEvent
import com.tencent.imsdk.v2.V2TIMAdvancedMsgListener
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMConversation
import com.tencent.imsdk.v2.V2TIMConversationListener
import com.tencent.imsdk.v2.V2TIMConversationResult
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMMessage
import com.tencent.imsdk.v2.V2TIMSDKConfig
import com.tencent.imsdk.v2.V2TIMSDKListener
import com.tencent.imsdk.v2.V2TIMValueCallback

/**
 * Wrapper over Tencent IM (V2TIM). Chat messages and system notices arrive as custom messages whose
 * data is the JSON of [ImMsgData] or [ImSysMsg]; they are posted on the event bus as [ImMsgData],
 * [ImModifyMsg], [ImConnectSuccess], [ImLoginSuccess] and [UnReadMsgCountData].
 */
object ImHelper {
    val instance: ImHelper get() = this

    /** System notice accounts: likes, comments, new content. */
    private val sysUids = listOf("svr_3001", "svr_3002", "svr_3003")
    /** Unread count of each conversation, by peer. */
    private val unread = HashMap<String, Long>()
    private const val PAGE = 20

    private val msgAdapter by lazy { MoshiUtils.moshi.adapter(ImMsgData::class.java) }
    private val sysAdapter by lazy { MoshiUtils.moshi.adapter(ImSysMsg::class.java) }

    private val msgListener = object : V2TIMAdvancedMsgListener() {
        override fun onRecvNewMessage(msg: V2TIMMessage) {
            if (msg.sender !in sysUids) toMsgData(msg)?.let { postEvent(it) }
        }

        override fun onRecvMessageModified(msg: V2TIMMessage) {
            toMsgData(msg)?.let { postEvent(ImModifyMsg(it)) }
        }
    }

    private val conversationListener = object : V2TIMConversationListener() {
        override fun onNewConversation(conversationList: List<V2TIMConversation>) = onConversationChanged(conversationList)

        override fun onConversationChanged(conversationList: List<V2TIMConversation>) {
            conversationList.forEach { unread[it.userID] = it.unreadCount.toLong() }
            val (like, comment, newContent) = sysUids.map { unread[it] ?: 0L }
            postEvent(UnReadMsgCountData(like, comment, newContent, unread.filterKeys { it !in sysUids }.values.sum()))
        }
    }

    fun init(sdkAppId: Int) {
        V2TIMManager.getInstance().initSDK(AppEnv.context, sdkAppId, V2TIMSDKConfig(), object : V2TIMSDKListener() {
            override fun onConnectSuccess() {
                postEvent(ImConnectSuccess())
            }
        })
        // init runs again after each login; the listener is kept once.
        V2TIMManager.getMessageManager().removeAdvancedMsgListener(msgListener)
        V2TIMManager.getMessageManager().addAdvancedMsgListener(msgListener)
        V2TIMManager.getConversationManager().setConversationListener(conversationListener)
    }

    fun login2(userId: String, sig: String) {
        V2TIMManager.getInstance().login(userId, sig, callback("login $userId") { postEvent(ImLoginSuccess()) })
    }

    fun logout2() {
        V2TIMManager.getInstance().logout(callback("logout"))
    }

    /** One page of the chat with [imUid], newest first, older than [lastMsg]; the last message is the next cursor. */
    fun getHistoryMsgs(
        imUid: String,
        lastMsg: V2TIMMessage?,
        onSuccess: (List<ImMsgData>?, V2TIMMessage?) -> Unit,
        onFailed: () -> Unit
    ) {
        history(imUid, lastMsg, { list -> onSuccess(list.mapNotNull(::toMsgData), list.lastOrNull()) }) { _, _ -> onFailed() }
    }

    /** One page of the system notices of [uid], newest first, older than [lastMsg]. */
    fun getSystemMessageList(
        uid: String,
        lastMsg: V2TIMMessage?,
        onSuccess: (List<ImSysMsg>?, V2TIMMessage?) -> Unit,
        onError: (Int, String?) -> Unit
    ) {
        if (uid.isEmpty()) return onError(ImError.NoUid.value, "no uid")
        history(uid, lastMsg, { list -> onSuccess(list.mapNotNull { parse(sysAdapter, it) }, list.lastOrNull()) }, onError)
    }

    fun deleteMsg(imUid: String, msg: ImMsgData) {
        val id = msg.timMsgID ?: return
        V2TIMManager.getMessageManager().findMessages(listOf(id), valueCallback("find $id") { found ->
            V2TIMManager.getMessageManager().deleteMessages(found, callback("delete $id in $imUid"))
        })
    }

    /** Deletes the messages with [imUid] that are newer than [msg], then calls [onDone]. */
    fun rollback(imUid: String, msg: ImMsgData, onDone: () -> Unit) {
        history(imUid, null, { list ->
            val newer = list.takeWhile { it.msgID != msg.timMsgID && (toMsgData(it)?.ctime ?: 0L) > msg.ctime }
            if (newer.isEmpty()) onDone() else V2TIMManager.getMessageManager().deleteMessages(newer, callback("rollback $imUid", onDone, onDone))
        }) { _, _ -> onDone() }
    }

    fun clearMsgs(imUid: String) {
        V2TIMManager.getMessageManager().clearC2CHistoryMessage(imUid, callback("clear $imUid"))
    }

    fun clearUnreadMsgCount(imUid: String) {
        V2TIMManager.getMessageManager().markC2CMessageAsRead(imUid, callback("read $imUid"))
    }

    fun clearUnreadMsgCountOfUid(uid: String) = clearUnreadMsgCount(uid)

    /** The chat conversations (system notice accounts left out), the latest first; unread counts from IM. */
    fun getConversationList(onResult: (List<ConversionItem>) -> Unit) {
        V2TIMManager.getConversationManager().getConversationList(0, 100, valueCallback("conversations") { r: V2TIMConversationResult ->
            onResult(r.conversationList.filter { it.userID !in sysUids }.map {
                val msg = it.lastMessage?.let(::toMsgData)
                ConversionItem(uid = it.userID, readTime = msg?.ctime ?: 0L, msg = msg, conversationID = it.conversationID, unReadCount = it.unreadCount)
            })
        })
    }

    fun removeConversion(conversationID: String) {
        V2TIMManager.getConversationManager().deleteConversation(conversationID, callback("remove $conversationID"))
    }

    private fun history(uid: String, lastMsg: V2TIMMessage?, onSuccess: (List<V2TIMMessage>) -> Unit, onError: (Int, String?) -> Unit) {
        V2TIMManager.getMessageManager().getC2CHistoryMessageList(uid, PAGE, lastMsg, object : V2TIMValueCallback<List<V2TIMMessage>> {
            override fun onSuccess(t: List<V2TIMMessage>) = onSuccess(t)

            override fun onError(code: Int, desc: String?) {
                EasyLog.log("history of $uid failed. $code $desc", Log.ERROR)
                onError(code, desc)
            }
        })
    }

    private fun toMsgData(msg: V2TIMMessage): ImMsgData? =
        parse(msgAdapter, msg)?.apply {
            sender = msg.sender
            timMsgID = msg.msgID
        }

    private fun <T> parse(adapter: com.squareup.moshi.JsonAdapter<T>, msg: V2TIMMessage): T? =
        try {
            msg.customElem?.data?.let { adapter.fromJson(String(it)) }
        } catch (e: Exception) {
            EasyLog.log("bad im message ${msg.msgID}. $e", Log.WARN)
            null
        }

    private fun callback(what: String, onSuccess: () -> Unit = {}, onError: () -> Unit = {}) = object : V2TIMCallback {
        override fun onSuccess() {
            EasyLog.log("$what ok")
            onSuccess()
        }

        override fun onError(code: Int, desc: String?) {
            EasyLog.log("$what failed. $code $desc", Log.ERROR)
            onError()
        }
    }

    private fun <T> valueCallback(what: String, onSuccess: (T) -> Unit) = object : V2TIMValueCallback<T> {
        override fun onSuccess(t: T) = onSuccess(t)

        override fun onError(code: Int, desc: String?) = EasyLog.log("$what failed. $code $desc", Log.ERROR)
    }
}
