/*
 * Backs the memory ball detail screen. bind seeds the character fields from route arguments,
 * fetches the character when its name or avatar is missing, and always fetches the memory ball
 * itself. Each piece of state sits in a private MutableStateFlow exposed read-only. Every network
 * call runs in viewModelScope on Dispatchers.IO and shows the server message in a snackbar on
 * failure. Like, pin, delete, hide, report and enter act on this ball, and most of them also send
 * analytics built from analyticsParams plus one extra key. When the ViewModel is cleared, the last
 * loaded ball is broadcast on the application event bus.
 */
package com.elberio.core_app.chat.memoryBall.detail

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.core.HttpResult
import com.elberio.atares.R
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.AtaAlertDialogData
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_app.character.comment.getReportLabel
import com.elberio.core_app.chat.CloseChatEvent
import com.elberio.core_data.api.CharacterApi
import com.elberio.core_data.api.MemoryBallApi
import com.elberio.core_data.data.CharSetStatusValue
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.CommentLikeReq
import com.elberio.core_data.data.MemoryBallIDReq
import com.elberio.core_data.data.MemoryBallInfo
import com.elberio.core_data.data.MemoryBallReportReq
import com.elberio.core_data.data.TempCacheDatas
import com.elberio.core_data.data.toAnalyticsMap
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.core.EventBusCore
import com.evnonix.eventbus.store.ApplicationScopeViewModelProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import me.reezy.cosmo.router.ARouter
import com.norvonor.httplib.im.ImMsgSentter
import com.elberio.core_data.data.MemoryBallInfoContent

/**
 * True only when the content's sentter equals the user sender value, so content from any other
 * sender returns false.
 */
internal fun MemoryBallInfoContent.isUserMessage(): Boolean =
    sentter == ImMsgSentter.User.value


/**
 * Injected with the memory ball, character and statistics APIs. Only bind and the network results
 * write the state, while the screen reads the public flows.
 */
@HiltViewModel
class MemoryBallDetailViewModel @Inject constructor(
    val memoryBallApi: MemoryBallApi,
    val characterApi: CharacterApi,
    val staticApi: IStatics,
) : BaseActivityViewModel() {

    /**
     * Set only by bind and 0 until then. The fetch, comments route, enter, pin and report all use
     * this id. Delete and hide use the id of the loaded item instead.
     */
    var memoryBallId: Long = 0L
        private set
    var characterId: Long = 0L
        private set

    /**
     * Starts as the route value and is overwritten when the character info fetch succeeds.
     */
    private val characterNameState = MutableStateFlow("")
    val characterNameFlow = characterNameState.asStateFlow()
    private val characterAvatarState = MutableStateFlow("")
    val characterAvatarFlow = characterAvatarState.asStateFlow()

    private val dlcTitleState = MutableStateFlow("")
    val dlcTitleFlow = dlcTitleState.asStateFlow()

    /**
     * Null when no voice was supplied. This value is passed as voice_id to the start-animation
     * route.
     */
    private val voiceIdState = MutableStateFlow<Long?>(null)
    val voiceIdFlow = voiceIdState.asStateFlow()

    private val isMineState = MutableStateFlow(false)
    val isMineFlow = isMineState.asStateFlow()

    /**
     * Stays null until the fetch succeeds with a non-null item. While it is null, like, delete and
     * hide send no request.
     */
    private val memoryBallInfoState = MutableStateFlow<MemoryBallInfo?>(null)
    val memoryBallInfoFlow = memoryBallInfoState.asStateFlow()

    /**
     * A default AtaAlertDialogData is the hidden state. The confirm dialogs replace it, and both
     * of their buttons reset it to the default before acting.
     */
    private val _alertDialogState = MutableStateFlow(AtaAlertDialogData())
    val alertDialogFlow = _alertDialogState.asStateFlow()

    /** 页面的 analytics 属性，由缓存初始化，获取 memory 数据后补充 */
    val analyticsParams: MutableMap<Any?, Any?> =
        TempCacheDatas.cacheMap?.toMutableMap() ?: mutableMapOf()

    /**
     * Stores the arguments, then launches up to two independent IO requests whose completion order
     * is not fixed.
     */
    fun bind(
        id: Long,
        characterId: Long,
        characterName: String,
        characterAvatar: String,
        dlcTitle: String,
        voiceID: Long?,
        isMine: Boolean,
    ) {
        this.memoryBallId = id
        this.characterId = characterId
        characterNameState.value = characterName
        characterAvatarState.value = characterAvatar
        dlcTitleState.value = dlcTitle
        voiceIdState.value = voiceID
        isMineState.value = isMine

        // Either field empty triggers the fetch. For example, name "Ann" with an empty avatar
        // still fetches, and on success all five fields are replaced, including the name.
        if (characterName.isEmpty() || characterAvatar.isEmpty()) {
            viewModelScope.launch(Dispatchers.IO) {
                val res = characterApi.getCharacterInfo(CharacterInfoReq(characterId))
                if (res is HttpResult.Failure) {
                    showSnackbar(res.message)
                    EasyLog.log("characterInfo error. cid=$characterId memid=$memoryBallId, $res", 6)
                } else if (res is HttpResult.Success) {
                    EasyLog.debug("characterInfo success. cid=$characterId memid=$memoryBallId, $res")
                    val info = res.data
                    characterNameState.value = info.chname
                    characterAvatarState.value = info.avatar
                    // A null chTitle becomes an empty string. isMine is recomputed by comparing
                    // the creator with the current user's uid.
                    dlcTitleState.value = info.chTitle ?: ""
                    voiceIdState.value = info.voice
                    isMineState.value = info.creatorId == AppEnv.userInfo.uid
                }
            }
        }

        // Runs whether or not the character fetch was started.
        viewModelScope.launch(Dispatchers.IO) {
            val res = memoryBallApi.getMemoryBallInfo(
                MemoryBallIDReq(id = memoryBallId)
            )
            if (res is HttpResult.Failure) {
                showSnackbar(res.message)
                EasyLog.log("onMemoryBallShare error. id=$memoryBallId, $res", 6)
            } else if (res is HttpResult.Success) {
                EasyLog.debug("onMemoryBallShare success. id=$memoryBallId, $res")
                val item = res.data.item
                memoryBallInfoState.value = item
                // withContext suspends until the merge finishes, so the show event sent next
                // carries the memory fields on success. A null item adds nothing, and a failed
                // request sends only the cached params.
                withContext(Dispatchers.Main) { analyticsParams.putAll(item?.toAnalyticsMap() ?: emptyMap()) }
            }
            // 请求成败都上报，属性含已获取的 memory 数据
            staticApi.trackEventWithParams("MEMORY_PROFILE_SHOW", analyticsParams)
        }
    }

    /**
     * Passes the current isMine value, so a later character fetch that changes it affects only
     * subsequent calls.
     */
    fun openComments(context: Context) {
        ARouter.a(context, "ata://ata.fun/character/comment")
            .d("cid", characterId)
            .d("memory_ball_id", memoryBallId)
            .b("character_is_mine", isMineState.value)
            .a()

        staticApi.trackEventWithParams("MEMORY_COMMENT", analyticsParams)
    }

    /**
     * Updates the UI optimistically from values captured before the change. For example,
     * liked=false with 5 likes becomes true with 6. A failure restores false with 5, and when no
     * ball is loaded nothing changes.
     */
    fun toggleLike(context: Context) {
        val memoryBallInfo = memoryBallInfoState.value
        val curLiked = memoryBallInfo?.haveLiked ?: false
        val curLikes = memoryBallInfo?.likes ?: 0L
        // 本地乐观更新，立刻刷新 UI
        memoryBallInfoState.update {
            it?.copy(haveLiked = !curLiked, likes = if (curLiked) curLikes - 1 else curLikes + 1)
        }

        viewModelScope.launch(Dispatchers.IO) {
            // Reads the already flipped item but only uses its id. The request type comes from the
            // captured state: Close when the ball was liked, Open otherwise.
            val confirmedItem = memoryBallInfoState.value ?: return@launch
            val status = if (curLiked) CharSetStatusValue.Close else CharSetStatusValue.Open
            val res = memoryBallApi.likeComment(
                CommentLikeReq(id = confirmedItem.id, type = status.value)
            )
            EasyLog.debug("like $confirmedItem, $res")
            if (res is HttpResult.Success) {
                // 点赞成功不额外更新
            } else if (res is HttpResult.Failure) {
                showSnackbar(res.message)
                // 失败回滚到乐观更新前的值
                memoryBallInfoState.update {
                    it?.copy(haveLiked = curLiked, likes = curLikes)
                }
            }
        }
        // Sent right away, without waiting for the request. The plus operator builds a new map, so
        // analyticsParams itself is not changed.
        staticApi.trackEventWithParams("MEMORY_LIKE",
            analyticsParams + mapOf("source" to "memory_profile"))
    }

    /**
     * The action is tracked when the dialog opens, not when deletion is confirmed.
     */
    fun confirmDelete(context: Context) {
        _alertDialogState.value = AtaAlertDialogData(
            show = true,
            text = context.getString(R.string.H1),
            okText = context.getString(R.string.v),
            cancelText = context.getString(R.string.l),
            onClickOk = {
                _alertDialogState.value = AtaAlertDialogData()
                deleteMemoryBall()
            },
            onClickCancel = {
                _alertDialogState.value = AtaAlertDialogData()
            },
        )
        trackAction("delete")
    }

    /**
     * The click is tracked before the request, so a failed enter is still counted.
     */
    fun enterMemoryBall(context: Context) {
        staticApi.trackEventWithParams("MEMORY_LOAD_CLICK",
            analyticsParams + mapOf("source" to "memory_profile"))

        viewModelScope.launch(Dispatchers.IO) {
            val res = memoryBallApi.enterMemoryBall(
                MemoryBallIDReq(id = memoryBallId)
            )
            if (res is HttpResult.Failure) {
                showSnackbar(res.message)
                EasyLog.log("enter error. id=${memoryBallId}, $res", 6)
            } else if (res is HttpResult.Success) {
                EasyLog.debug("enter success. id=${memoryBallId}, $res")
                val ballInfo = res.data
                // 关闭当前聊天页面
                ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java)
                    .postEvent(CloseChatEvent::class.java.name, CloseChatEvent(ballInfo.cid, ballInfo.imCid), 0L)
                // A ball entered before goes straight to chat. The first entry goes through the
                // start-animation route, which also gets the character name, title and voice from
                // this ViewModel's state.
                if (ballInfo.isEnter) {
                    // 已进入过
                    ARouter.a(context, "ata://ata.fun/goto/chat")
                        .g("imCid", ballInfo.imCid)
                        .d("cid", ballInfo.cid)
                        .g("character_avatar", ballInfo.avatar)
                        .a()
                } else {
                    // 首次进入
                    TempCacheDatas.ballInfo = ballInfo
                    ARouter.a(context, "ata://ata.fun/memory/startAnimate")
                        .g("character_name", characterNameState.value)
                        .g("dlc_title", dlcTitleState.value)
                        .e("voice_id", voiceIdState.value)
                        .g("imCid", ballInfo.imCid)
                        .d("cid", ballInfo.cid)
                        .g("character_avatar", ballInfo.avatar)
                        .a()
                }
                // Reached only on success, after either navigation. On failure the page stays
                // open.
                closeActivity()
            }
        }
    }

    /**
     * The current pin state is captured before launching. The local state flips only after the
     * server succeeds, not optimistically, yet pin or unpin is tracked immediately from the
     * captured value.
     */
    fun togglePinTop() {
        val top = memoryBallInfoFlow.value?.isTop ?: false
        viewModelScope.launch(Dispatchers.IO) {
            val res = memoryBallApi.topComment(
                CommentLikeReq(
                    id = memoryBallId,
                    type = (if (top) CharSetStatusValue.Close else CharSetStatusValue.Open).value
                )
            )
            if (res is HttpResult.Success) {
                memoryBallInfoState.update { it?.copy(isTop = !top) }
                EasyLog.log("top success. ${memoryBallId} cur=$top $res", 4)
            } else if (res is HttpResult.Failure) {
                showSnackbar(res.message)
                EasyLog.log("top failed. ${memoryBallId} cur=$top $res", 6)
            }
        }

        if (top) {
            trackAction("unpin")
        } else {
            trackAction("pin")
        }
    }

    /**
     * Sends MEMORY_ACTION with a copy of the params plus the given action.
     */
    fun trackAction(action: String) {
        staticApi.trackEventWithParams("MEMORY_ACTION",
            analyticsParams + mapOf("action" to action))
    }

    /**
     * Same pattern as confirmDelete: the dialog's OK button hides the ball, and "hide" is tracked
     * when the dialog opens.
     */
    fun confirmHide(context: Context) {
        _alertDialogState.value = AtaAlertDialogData(
            show = true,
            text = context.getString(R.string.I1),
            okText = context.getString(R.string.o),
            cancelText = context.getString(R.string.l),
            onClickOk = {
                _alertDialogState.value = AtaAlertDialogData()
                hideMemoryBall()
            },
            onClickCancel = {
                _alertDialogState.value = AtaAlertDialogData()
            },
        )
        trackAction("hide")
    }

    /**
     * Does nothing until the ball info has loaded. Only a successful delete closes the activity.
     */
    fun deleteMemoryBall() {
        viewModelScope.launch(Dispatchers.IO) {
            val item = memoryBallInfoFlow.value ?: return@launch
            val req = MemoryBallIDReq(item.id)
            val res = memoryBallApi.deleteOne(req)
            EasyLog.log("delete($item) $res", 4)
            if (res is HttpResult.Failure) {
                showSnackbar(res.message)
            } else if (res is HttpResult.Success) {
                closeActivity()
            }
        }
    }

    /**
     * Uses memoryBallId, so it works before the info has loaded. Both report events are sent after
     * the request ends, whatever its result. The MEMORY_REPORT action carries the label from
     * getReportLabel for the key, not the raw key.
     */
    fun reportMemoryBall(context: Context, key: String) {
        viewModelScope.launch(Dispatchers.IO) {
            val res = memoryBallApi.reportMemoryBall(
                MemoryBallReportReq(
                    id = memoryBallId,
                    report = key
                )
            )
            if (res is HttpResult.Success) {
                showSnackbar(context.getString(R.string.z5))
                EasyLog.log("report($memoryBallId, $key) = $res ", 4)
            } else if (res is HttpResult.Failure) {
                showSnackbar(res.message)
                EasyLog.log("report($memoryBallId, $key) fail = $res ", 6)
            }
            trackAction("report")
            // 举报请求结束后上报所选原因
            staticApi.trackEventWithParams("MEMORY_REPORT",
                analyticsParams + mapOf("action" to getReportLabel(key)))
        }
    }

    /**
     * Does nothing until the info has loaded. On success the local state is left unchanged and the
     * page stays open.
     */
    private fun hideMemoryBall() {
        viewModelScope.launch(Dispatchers.IO) {
            val item = memoryBallInfoFlow.value ?: return@launch
            val req = MemoryBallIDReq(item.id)
            val res = memoryBallApi.hideMemoryBall(req)
            EasyLog.log("delete($item) $res", 4)
            if (res is HttpResult.Failure) {
                showSnackbar(res.message)
            } else if (res is HttpResult.Success) {
            }
        }
    }

    /**
     * Sends the latest loaded value, including local like and pin changes, and only when a ball
     * was loaded.
     */
    override fun onCleared() {
        super.onCleared()
        // 广播当前的 memory ball 数据
        val memoryBallInfo = memoryBallInfoFlow.value
        if (memoryBallInfo != null) {
            ApplicationScopeViewModelProvider.getApplicationScopeViewModel(EventBusCore::class.java).postEvent(
                MemoryBallInfoChanged::class.java.name,
                MemoryBallInfoChanged(memoryBallInfo),
                0L
            )
        }
    }
}
