/*
 * Backs the screen where a memory ball's cover, title and visibility scope are set before it is
 * saved. initWithCover must run first: it seeds the UI state and starts the event-bus listeners
 * that bring back the title and cover picked on other screens. openChangeImage and
 * openTitleSelector open those screens. save sends the update as FINISHED, then posts
 * SaveMemoryBallEvent and closes the screen on success. reGen asks the server for a new cover, and
 * the loading flag keeps those requests from overlapping.
 */
package com.elberio.core_app.chat.memoryBall

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.core.HttpResult
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_app.chat.MemoryCoverBack
import com.elberio.core_app.chat.SaveMemoryBallEvent
import com.elberio.core_app.chat.memoryBall.modify.MemoryBallChangeCover
import com.elberio.core_app.chat.memoryBall.modify.MemoryBallSelectedTitle
import com.elberio.core_data.api.MemoryBallApi
import com.elberio.core_data.data.CharacterScope
import com.elberio.core_data.data.MemoryBallFinishState
import com.elberio.core_data.data.MemoryBallIDReq
import com.elberio.core_data.data.MemoryBallUpdateReq
import com.elberio.core_data.data.scopeName
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import me.reezy.cosmo.router.ARouter

@HiltViewModel
class MemoryBallCoverViewModel @Inject constructor(
    val memoryBallApi: MemoryBallApi,
    val staticApi: IStatics
) : BaseActivityViewModel() {
    /**
     * Set only in initWithCover. Callers can read it but cannot change it.
     */
    var enablePublic = false
        private set
    fun initWithCover(
        id: Long,
        avatar: String,
        avatarFn: String,
        cover: String,
        title: String,
        titleMsgID: String,
        cid: Long,
        coverPrompt: String,
        scope: Int,
        enablePublic: Boolean
    ) {
        this.enablePublic = enablePublic
        // Replaces any earlier state with one built from the arguments. Scope is applied
        // afterwards by a copy, so it stays at the data class default until then.
        uiDataState.value = MemoryBallCoverUIData(id, cid, avatar, avatarFn, cover, title)
        this.titleMsgId = titleMsgID
        this.coverPrompt = coverPrompt
        // Listeners start only after the state is seeded, so an event that arrives copies onto
        // real data rather than onto the empty default.
        initEvents()
        uiDataState.value = uiDataState.value.copy(scope = scope)
        staticApi.trackEvent("CREATE_MEMORY_SAVE_SHOW")
    }

    /**
     * Sent to the title selector so it can show the current pick. The MemoryBallSelectedTitle
     * listener updates it.
     */
    var titleMsgId = ""
    private var coverPrompt = ""
    private fun initEvents() {
        // Title picked on the title selection page
        viewModelScope.launch {
            // Subscribes by the event's class name, so only events posted under that exact key
            // reach this handler. The listener runs inside viewModelScope.
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                .observeWithoutLifecycle(MemoryBallSelectedTitle::class.java.name, false) { it: MemoryBallSelectedTitle ->
                    titleMsgId = it.titleMsgID
                    uiDataState.value = uiDataState.value.copy(title = it.title)
                }
        }
        // Cover picked on the change image page
        viewModelScope.launch {
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                .observeWithoutLifecycle(MemoryBallChangeCover::class.java.name, false) { it: MemoryBallChangeCover ->
                    uiDataState.value = uiData.value.copy(
                        cover = it.image.fileurl ?: "",
                        coverFilename = it.image.filename
                    )
                }
        }
    }

    fun openChangeImage(context: Context) {
        // Passes cid, the character avatar, the cover prompt and the ball id. The chosen image
        // comes back through the MemoryBallChangeCover listener, not as a return value.
        ARouter.a(
            context,
            "ata://ata.fun/memory/changeImage"
        )
            .d("cid", uiData.value.cid)
            .g("character_avatar", uiData.value.avatar)
            .g("prompt", coverPrompt)
            .d("memory_ball_id", uiData.value.id)
            .a()
        trackAvatarAction("edit")

    }

    fun changeScope(newScope: CharacterScope) {
        // Stores the scope's raw int value, while analytics records its scope name.
        uiDataState.value = uiDataState.value.copy(scope = newScope.value)
        staticApi.trackEventWithParams(
            "CREATE_MEMORY_VISIBILITY_CLICK", mapOf(
                "action" to newScope.scopeName()
            )
        )
    }

    /**
     * Leaves without saving; the chat goes back to picking the messages.
     */
    fun navigateBack() {
        // Tells the chat before the screen closes, so the chat returns to picking messages.
        ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
            .postEvent(MemoryCoverBack::class.java.name, MemoryCoverBack(), 0L)
        closeActivity()
    }

    fun trackAvatarAction(action: String) {
        staticApi.trackEventWithParams(
            "CREATE_MEMORY_AVATAR_CLICK", mapOf(
                "action" to action
            )
        )
    }

    fun save() {
        // Runs off the main thread. State is read from the StateFlow, which is safe to read from
        // any thread.
        viewModelScope.launch(Dispatchers.IO) {
            val response = memoryBallApi.updateMemoryBall(
                MemoryBallUpdateReq(
                    id = uiData.value.id,
                    scope = uiData.value.scope,
                    title = uiData.value.title,
                    finish = MemoryBallFinishState.FINISHED.value,
                    avatar = uiData.value.coverFilename,
                )
            )
            // On failure the screen stays open and shows the server message. A result that is
            // neither Failure nor Success does nothing.
            if (response is HttpResult.Failure) {
                EasyLog.log("onSave ${uiData.value} , $response", Log.ERROR)
                showSnackbar(response.message)
            } else if (response is HttpResult.Success) {
                // The event combines the server's id and timestamps with the locally held title,
                // cover URL and scope.
                response.data.let { updatedMemoryBall ->
                    ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).postEvent(
                        SaveMemoryBallEvent::class.java.name,
                        SaveMemoryBallEvent(
                            memoryBallID = updatedMemoryBall.id,
                            title = uiData.value.title,
                            cover = uiData.value.cover,
                            ctime = updatedMemoryBall.ctime,
                            utime = updatedMemoryBall.utime,
                            scope = uiData.value.scope
                        ),
                        0L
                    )
                    closeActivity()
                }
                EasyLog.log("onSave ${uiData.value} , $response", Log.INFO)
            }
        }
    }

    fun resetCover() {
        uiDataState.value =
            uiDataState.value.copy(cover = uiData.value.avatar, coverFilename = uiData.value.avatarFn)
        trackAvatarAction("reset")
    }

    fun openTitleSelector(context: Context) {
        ARouter.a(
            context,
            "ata://ata.fun/memory/selectTitle"
        )
            .g("title_msg_id", titleMsgId)
            .g("title", uiData.value.title)
            .d("memory_ball_id", uiData.value.id)
            .a()
        staticApi.trackEvent("CREATE_MEMORY_DIALOG_CLICK")
    }

    fun reGen() {
        // Drops the call while a regeneration is in flight, so only one request runs at a time.
        if (loadingState.value) return
        loadingState.value = true
        viewModelScope.launch {
            memoryBallApi.regenAvatar(
                MemoryBallIDReq(uiData.value.id)
            ).let { response ->
                if (response is HttpResult.Failure) {
                    EasyLog.log("reGen ${uiData.value} , $response", Log.ERROR)
                } else if (response is HttpResult.Success) {
                    response.data.let {
                        uiDataState.value =
                            uiDataState.value.copy(cover = it.fileurl ?: "", coverFilename = it.filename)
                    }

                    EasyLog.log("reGen ${uiData.value} , $response", Log.INFO)
                }
                // Cleared after success and failure alike, because it sits outside both branches.
                loadingState.value = false

            }
        }
    }

    /**
     * Declared after the methods, but it is initialized at construction, before any of them can
     * run.
     */
    private val loadingState = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = loadingState.asStateFlow()
    /**
     * The single store for screen state. Every writer uses copy, so fields it does not touch are
     * kept.
     */
    val uiDataState = MutableStateFlow(MemoryBallCoverUIData())
    val uiData = uiDataState.asStateFlow()
}
