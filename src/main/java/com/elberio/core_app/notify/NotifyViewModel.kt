package com.elberio.core_app.notify

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.im.ImHelper
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_data.api.SystemPushApi
import com.elberio.core_data.setting.AtaSetting
import com.elberio.utils.log.EasyLog
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * The notification centre: system notices, a page at a time, from the IM system account beside the
 * like (svr_3001), comment (svr_3002) and new-content (svr_3003) feeds.
 */
@HiltViewModel
class NotifyViewModel @Inject constructor(
    val staticApi: IStatics,
    val systemPushApi: SystemPushApi,
) : BaseActivityViewModel() {
    private val uiState = MutableStateFlow(NotifyUIData())
    val uiStateFlow: StateFlow<NotifyUIData> = uiState.asStateFlow()
    // Declared before init, whose first load sets it.
    private var loadingMore = false

    init {
        loadMore()
    }

    fun onResume() {
        viewModelScope.launch(Dispatchers.IO) {
            val enabled = systemPushApi.isEnabled()
            uiState.update { it.copy(showSysNotifyPermission = !enabled) }
        }
    }

    /** Appends the page after the cursor lastsystemMsg; a call while one is loading is ignored. */
    fun loadMore() {
        if (loadingMore) return
        loadingMore = true
        ImHelper.getSystemMessageList(
            SYSTEM_UID,
            uiState.value.lastsystemMsg,
            onSuccess = { msgs, lastMsg ->
                loadingMore = false
                uiState.value = uiState.value.copy(
                    systemMsgs = uiState.value.systemMsgs + msgs.orEmpty(),
                    // An empty page keeps the cursor, so the list does not start over.
                    lastsystemMsg = lastMsg ?: uiState.value.lastsystemMsg,
                    loading = false
                )
                ImHelper.clearUnreadMsgCountOfUid(SYSTEM_UID)
            },
            onError = { errCode, errDes ->
                EasyLog.log("getSysMsgs error. $errCode, $errDes", Log.ERROR)
                loadingMore = false
                uiState.value = uiState.value.copy(loading = false)
            })
    }

    /** Closing the permission banner hides it and remembers when. */
    fun markNotifyRead() {
        uiState.value = uiState.value.copy(showSysNotifyPermission = false)
        AtaSetting.setLastShowSysPushPermissionBannerTime(System.currentTimeMillis())
    }

    fun onBannerClick(context: Context) {
        systemPushApi.register(context)
    }

    fun finishPage() {
        closeActivity()
    }

    companion object {
        const val SYSTEM_UID = "svr_3000"
    }
}
