/*
 * Holds the title picker state for one memory ball, where the title is either a chosen chat
 * message's content or text the user typed. initialize seeds the state and posts
 * QueryMemoryBallSelectInfo, and any MemoryBallSelectTitleUIData posted on the event bus is merged
 * in by the observer. The selection and typing methods keep selectItem, title and userInputTitle
 * consistent. onMemoryBallSelectDone saves the title and reports it with a MemoryBallSelectedTitle
 * event.
 */
package com.elberio.core_app.chat.memoryBall.modify

import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.core.HttpResult
import com.norvonor.httplib.im.ImMsgData
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_app.chat.isOwnMessage
import com.elberio.core_data.api.MemoryBallApi
import com.elberio.core_data.data.MemoryBallUpdateReq
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.observe.observeEvent
import com.evnonix.eventbus.post.postEvent
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

@HiltViewModel
class MemoryBallSelectTitleViewModel @Inject constructor(
    private val memoryBallApi: MemoryBallApi,
    private val staticApi: IStatics
) : BaseActivityViewModel() {

    private var memoryBallId: Long = 0
    private val mutableUiData: MutableStateFlow<MemoryBallSelectTitleUIData> = MutableStateFlow(MemoryBallSelectTitleUIData())
    val uiData: StateFlow<MemoryBallSelectTitleUIData> = mutableUiData.asStateFlow()

    init {
        observeEvent<MemoryBallSelectTitleUIData>(viewModelScope) {
            // Keeps the local selection and both titles, so an incoming event only replaces the
            // other fields, such as msgs; otherwise a late event would discard what the user
            // picked.
            mutableUiData.value = it.copy(selectItem = uiData.value.selectItem, title = uiData.value.title, userInputTitle = uiData.value.userInputTitle)
            EasyLog.logWithArgs("observeEvent = $it")
        }
    }

    fun initialize(memoryBallID: Long, titleMsgID: String, title: String) {
        EasyLog.log("init titleMsgID = $titleMsgID, title = $title", 3)
        memoryBallId = memoryBallID
        mutableUiData.value = uiData.value.copy(
            selectItem = titleMsgID,
            title = title,
            userInputTitle = if (titleMsgID.isEmpty()) title else ""
        )
        postEvent(QueryMemoryBallSelectInfo())
    }

    fun onMemoryBallSelectDone() {
        viewModelScope.launch(Dispatchers.IO) {
            val req = MemoryBallUpdateReq(id = memoryBallId, title = uiData.value.title ?: "")
            val result = memoryBallApi.updateMemoryBall(req)
            // This runs on the IO dispatcher. The screen closes and the result event is posted
            // only on Success.
            if (result is HttpResult.Failure) {
                EasyLog.log("update memory ball title failed $result,  title=${uiData.value.title}", 6)
                showSnackbar(result.message)
            } else if (result is HttpResult.Success) {
                closeActivity()
                postEvent(MemoryBallSelectedTitle(uiData.value.selectItem ?: "", uiData.value.title ?: ""))
            }
        }

        // 埋点
        val isCustom = uiData.value.msgs.firstOrNull { it.mid == uiData.value.selectItem }?.isOwnMessage()
        // This is computed right away, not after the request. No message matching selectItem (a
        // custom title) gives "custom", the user's own message gives "self", and any other message
        // gives "char".
        val dialogTypeValue = when {
            isCustom == null -> "custom"
            isCustom -> "self"
            else -> "char"
        }
        staticApi.trackEventWithParams("MEMORY_DIALOG_CONFIRM_CLICK", mapOf("dialog_type" to dialogTypeValue))

    }

    fun selectMessageItem(item: ImMsgData) {
        mutableUiData.value = uiData.value.copy(selectItem = item.mid, title = item.content)
    }

    fun selectCustomTitle() {
        // A null selectItem marks custom mode, and title takes the last typed text.
        mutableUiData.value = uiData.value.copy(selectItem = null, title = uiData.value.userInputTitle)
    }

    fun onTitleTextChanged(text: String) {
        mutableUiData.value = uiData.value.copy(
            userInputTitle = text,
            title = if (uiData.value.selectItem.isNullOrEmpty()) text else uiData.value.title
        )
    }

}
