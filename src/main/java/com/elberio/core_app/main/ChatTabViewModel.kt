package com.elberio.core_app.main

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.BaseViewModel
import com.elberio.core_data.api.ChatApi
import com.elberio.core_data.api.SystemPushApi
import com.elberio.core_data.data.ChatSessionReq
import com.elberio.core_data.data.ChatSessionResponse
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.observe.observeEvent
import com.norvonor.httplib.core.HttpResult
import com.norvonor.httplib.im.ConversionItem
import com.norvonor.httplib.im.ImHelper
import com.norvonor.httplib.im.ImUidParser
import com.norvonor.httplib.im.RefreshConversationList
import com.norvonor.httplib.im.UnReadMsgCountData
import dagger.hilt.android.lifecycle.HiltViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/** What opening a conversation needs: the chat's cid (a DLC's own cid), its IM uid and its title. */
data class ChatInfo(
    val id: Long,
    val imUid: String,
    val avatar: String,
    val name: String,
    val dlcId: Long?,
    val imConvoId: String,
)

/** One row of the chat tab. */
data class ChatTabItem(
    val chatInfo: ChatInfo,
    val lastMsg: String,
    val time: Long,
    val unReadCount: Int,
)

/**
 * The chat tab: the IM conversations with characters, each named through its chat session, with
 * their unread counts. It reloads on [RefreshConversationList] and when IM reports a changed
 * conversation ([UnReadMsgCountData]).
 */
@HiltViewModel
class ChatTabViewModel @Inject constructor(
    val statics: IStatics,
    val chatApi: ChatApi,
    val systemPushApi: SystemPushApi,
) : BaseViewModel() {

    private val _items = MutableStateFlow<List<ChatTabItem>>(emptyList())
    val items = _items.asStateFlow()

    /** Sessions already asked for, by IM uid, so a refresh asks the server about new partners only. */
    private val sessions = HashMap<String, ChatSessionResponse>()

    init {
        observeEvent<RefreshConversationList>(viewModelScope) { refresh() }
        observeEvent<UnReadMsgCountData>(viewModelScope) { refresh() }
        refresh()
    }

    fun refresh() {
        ImHelper.getConversationList { list ->
            viewModelScope.launch(Dispatchers.Default) {
                _items.value = list.mapNotNull { toItem(it) }
            }
        }
    }

    private suspend fun toItem(c: ConversionItem): ChatTabItem? {
        val uid = ImUidParser(c.uid)
        val session = sessions[c.uid] ?: when (val r = chatApi.getChatSession(ChatSessionReq(uid.subUid ?: uid.baseUid, c.uid))) {
            is HttpResult.Success -> r.data.also { sessions[c.uid] = it }
            is HttpResult.Failure -> {
                EasyLog.log("chat tab: no session for ${c.uid}: $r", Log.WARN)
                return null
            }
        }
        return ChatTabItem(
            ChatInfo(session.cid, c.uid, session.avatar.orEmpty(), session.chname.orEmpty(), uid.subUid, c.conversationID),
            c.msg?.content.orEmpty(),
            c.readTime,
            c.unReadCount,
        )
    }
}
