/*
 * Backs a notification list for one system IM account. setUid stores the account id and starts
 * paging. loadSysMsgs fetches system messages from ImHelper, keeps the known notice types, adds
 * like state from CharacterApi for the comment feed, and appends the rows to uiState, which is
 * exposed read-only as uiFlow. onClickItem routes row taps by noticeType and noticeType2 to
 * comment, character or memory-ball pages after server lookups, and sends IStatics events. onZan
 * flips a row's like in place, and sendMsg posts a reply; all network work runs on Dispatchers.IO
 * in viewModelScope.
 */
package com.elberio.core_app.notify

import android.content.Context
import android.util.Log
import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.core.HttpResult
import com.norvonor.httplib.im.ImError
import com.norvonor.httplib.im.ImHelper
import com.norvonor.httplib.im.ImSysMsg
import com.norvonor.httplib.im.NoticeType
import com.norvonor.httplib.im.NoticeType2
import com.norvonor.httplib.im.noticeTypeLabel
import com.norvonor.httplib.im.resolveTime
import com.elberio.atares.R
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_app.character.comment.CommentNav
import com.elberio.core_data.api.CharacterApi
import com.elberio.core_data.api.MemoryBallApi
import com.elberio.core_data.data.ChType
import com.elberio.core_data.data.CharSetStatusValue
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.CommentAddReq
import com.elberio.core_data.data.CommentIDReq
import com.elberio.core_data.data.CommentItemData
import com.elberio.core_data.data.CommentItemDataStatus
import com.elberio.core_data.data.CommentLikeReq
import com.elberio.core_data.data.CommentLikesReq
import com.elberio.core_data.data.CommentLocation
import com.elberio.core_data.data.CommentMsgType
import com.elberio.core_data.data.ClearCommentMsgTotalReq
import com.elberio.core_data.data.MemoryBallIDReq
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import me.reezy.cosmo.router.ARouter

@HiltViewModel
class NotifySubViewModel @Inject constructor(
    val characterApi: CharacterApi,
    val staticApi: IStatics,
    val memoryBallApi: MemoryBallApi,
) : BaseActivityViewModel() {
    /**
     * Each update replaces the whole NotifyUIData through copy, so collectors of uiFlow always see
     * a complete snapshot.
     */
    private val uiState = MutableStateFlow(NotifyUIData())
    val uiFlow: StateFlow<NotifyUIData> = uiState.asStateFlow()

    /**
     * Empty until setUid runs; loading and the click branches compare it with the three svr_300x
     * account ids, so setUid must run before loads are meaningful.
     */
    private var uid = ""
    /**
     * True only for "svr_3002"; it alone decides whether loading makes the extra likes request.
     */
    private var isCommentFeed = false
    /**
     * Keeps at most one page request outstanding; it is cleared in the success coroutine and in
     * onError.
     */
    private val loadInFlight = AtomicBoolean(false)

    /**
     * setUid, refresh and the onError retry all reach loadSysMsgs through here.
     */
    fun loadNotifyData() {
        viewModelScope.launch(Dispatchers.IO) {
            loadSysMsgs()
        }
    }


    /**
     * Passes the stored lastsystemMsg cursor, so each call appends the next page. The cursor is
     * replaced with lastId after each success with non-null msgs. If a load is already running,
     * compareAndSet fails and the call returns without doing anything.
     */
    fun loadSysMsgs() {
        if (!loadInFlight.compareAndSet(false, true)) return
        ImHelper.getSystemMessageList(
            uid,
            uiFlow.value.lastsystemMsg,
            onSuccess = { msgs, lastId ->
                viewModelScope.launch(Dispatchers.IO) {
                    if (msgs != null) {
                        // A page of 10 holding 2 messages of unknown noticeType appends 8 rows;
                        // the 2 are only logged at WARN. A null noticeType is kept.
                        val filterMsgs = msgs.filter { msg ->
                            when (msg.noticeType) {
                                null,
                                NoticeType.Character.value,
                                NoticeType.DLC.value,
                                NoticeType.MemoryBall.value -> true

                                else -> {
                                    EasyLog.log("getSysMsgs unkonwn " + msg, Log.WARN)
                                    false
                                }
                            }
                        }
                        EasyLog.log("getSysMsgs success. $filterMsgs", Log.INFO)
                        val likeMap = mutableMapOf<Long?, Boolean>()
                        if (isCommentFeed) {
                            // The resolveTime() values act as the ids sent to getLikesByIds and as
                            // the keys of likeMap; messages where it is null are left out of the
                            // request.
                            val timestamps = filterMsgs.mapNotNull { it.resolveTime() }
                            if (timestamps.isNotEmpty()) {
                                val likeRst = characterApi.getLikesByIds(CommentLikesReq(timestamps))
                                // When the likes call fails, likeMap stays empty, so the page
                                // still loads with every isZan false.
                                if (likeRst is HttpResult.Success) {
                                    EasyLog.log("getCommentLikes success. $likeRst", Log.INFO)
                                    likeRst.data.likes.forEach { item ->
                                        likeMap[item.id] = item.haveLiked
                                    }
                                } else if (likeRst is HttpResult.Failure) {
                                    EasyLog.log("getCommentLikes error. $likeRst", Log.ERROR)
                                }
                            }
                        }
                        // Rows are appended to the existing systemMsgs, never replacing them. Each
                        // row takes isZan from likeMap by its resolveTime() value and falls back
                        // to false, which is always the case outside the comment feed.
                        uiState.value = uiState.value.copy(
                            systemMsgs = uiFlow.value.systemMsgs + filterMsgs.map {
                                it.copy(
                                    isZan = likeMap[it.resolveTime()] ?: false
                                )
                            },
                            lastsystemMsg = lastId,
                            loading = false
                        )
                    }
                    // Runs even when msgs is null, so an empty success still frees the next load.
                    loadInFlight.set(false)

                    // Each system IM account carries one kind of comment notice
                    val commentMsgType = when (uid) {
                        "svr_3001" -> {
                            CommentMsgType.Like.value
                        }

                        "svr_3002" -> {
                            CommentMsgType.Comment.value
                        }

                        "svr_3003" -> {
                            CommentMsgType.NewContent.value
                        }

                        else -> {
                            // Any uid other than the three ids logs and throws here, before
                            // clearCommentTotal is reached.
                            EasyLog.log(Exception("unknown msgtype for imuid=$uid"), Log.ERROR)
                            throw NotImplementedError("unknown msgtype for imuid=$uid")
                        }
                    }
                    // After every successful page the server-side total for the feed's message
                    // type is cleared; for example, "svr_3001" clears the Like total.
                    val cmtotal =
                        characterApi.clearCommentTotal(ClearCommentMsgTotalReq(commentMsgType))
                    EasyLog.log("clearCommentMsgTotal (type=$commentMsgType, imuid=$uid). $cmtotal", Log.INFO)
                }
                ImHelper.clearUnreadMsgCountOfUid(uid)
                EasyLog.log("getSysMsgs success. $msgs", Log.INFO)
            },
            onError = { errCode, errDes ->
                EasyLog.log("getSysMsgs error. $errCode, $errDes", Log.ERROR)
                loadInFlight.set(false)
                if (errCode == ImError.NoUid.value) {
                    // A NoUid error replaces the state with a fresh NotifyUIData, dropping loaded
                    // rows and the cursor, and does not retry.
                    uiState.value = NotifyUIData(loading = false)
                } else {
                    viewModelScope.launch(Dispatchers.IO) {
                        // Every other error retries after one second. Because loadInFlight is
                        // already false, the retry can start, and retries go on until a success or
                        // a NoUid error.
                        delay(1000)
                        loadNotifyData()
                    }
                }
            })
    }


    /**
     * uiState is not reset here, so rows and the cursor from an earlier uid stay in place.
     */
    fun setUid(uid: String) {
        this.uid = uid
        isCommentFeed = uid == "svr_3002"
        loadNotifyData()
    }

    /**
     * Uses the same cursor as every other load and appends, rather than starting again from the
     * first page.
     */
    fun refresh() {
        loadNotifyData()
    }

    /**
     * Needs a cid and fetches character info to pick the target. A Character routes with its own
     * cid. A DLC routes using the character's fid alongside cid and returns without navigating
     * when fid is null. Any other chtype does nothing.
     */
    fun onClickAvatar(context: Context, msg: ImSysMsg) {
        val cid = msg.cid ?: return

        viewModelScope.launch(Dispatchers.IO) {
            val characterInfo = characterApi.getCharacterInfo(CharacterInfoReq(cid))
            if (characterInfo is HttpResult.Failure) {
                showSnackbar(characterInfo.message)
                EasyLog.log("onClickAvatar $msg, characterInfo error. $characterInfo", Log.ERROR)
            } else if (characterInfo is HttpResult.Success) {
                EasyLog.log("onClickAvatar $msg, characterInfo success. $characterInfo", Log.INFO)
                val chType = characterInfo.data.chtype
                if (chType == ChType.Character.value) {
                    ARouter.a(context, "ata://ata.fun/goto/charInfo")
                        .d("cid", cid)
                        .g("from", "comment")
                        .a()
                } else if (chType == ChType.DLC.value) {
                    val fid = characterInfo.data.fid ?: return@launch
                    ARouter.a(context, "ata://ata.fun/goto/charInfo")
                        .d("cid", fid)
                        .d("targetCid", cid)
                        .g("from", "comment")
                        .a()
                }
            }
        }
    }

    /**
     * The comment status is checked first, so a deleted or unreachable comment stops with a
     * snackbar before character info is fetched. isMine is true when the character's creatorId
     * equals AppEnv.userInfo.uid.
     */
    fun onClickCommentItem(context: Context, msg: ImSysMsg) {
        EasyLog.log("onClickItem $msg", Log.INFO)
        viewModelScope.launch(Dispatchers.IO) {
            val cid = msg.cid ?: return@launch
            val status = checkCommentStatus(context, msg)
            if (!status) return@launch
            val characterInfo = characterApi.getCharacterInfo(CharacterInfoReq(cid))
            if (characterInfo is HttpResult.Failure) {
                showSnackbar(characterInfo.message)
                EasyLog.log("onClickItem $msg, characterInfo error. $characterInfo", Log.ERROR)
            } else if (characterInfo is HttpResult.Success) {
                openCommentPage(
                    context,
                    msg,
                    cid,
                    characterInfo.data.creatorId == AppEnv.userInfo.uid
                )
                EasyLog.log("onClickItem $msg, characterInfo success. $characterInfo", Log.INFO)
            }
            // Analytics fire after the character lookup whether it succeeded or failed; a uid
            // outside the three ids sends no event.
            when (uid) {
                "svr_3001" -> {
                    staticApi.trackEvent("NOTIFICATION_LIKE_MSG_CLICK")
                }

                "svr_3002" -> {
                    staticApi.trackEvent("NOTIFICATION_COMMENT_MSG_CLICK")
                }

                "svr_3003" -> {
                    staticApi.trackEventWithParams(
                        "NOTIFICATION_NEW_CLICK",
                        mapOf("content_type" to "comment")
                    )
                }
            }
        }
    }

    /**
     * Looks the comment up by its resolveTime() value, or 0 when that is null. Returns false with
     * a snackbar when the comment is marked Deleted or the lookup fails, and returns true
     * otherwise.
     */
    suspend fun checkCommentStatus(context: Context, msg: ImSysMsg): Boolean {
        val info = characterApi.getCommentInfo(CommentIDReq(msg.resolveTime() ?: 0L))
        if (info is HttpResult.Success) {
            EasyLog.log("getCommentInfo success. $info, msg=$msg", Log.INFO)
            if (info.data.status == CommentItemDataStatus.Deleted.value) {
                showSnackbar(context.getString(R.string.h5))
                return false
            }
        } else if (info is HttpResult.Failure) {
            EasyLog.log("getCommentInfo error. $info, msg=$msg", Log.ERROR)
            showSnackbar(info.message)
            return false
        }
        return true
    }

    /**
     * Dispatches on noticeType, then on noticeType2. Any unmatched pair is only logged at WARN.
     */
    fun onClickItem(context: Context, msg: ImSysMsg) {
        EasyLog.log("onClickItem $msg")
        when (msg.noticeType) {
            NoticeType.Character.value,
            NoticeType.DLC.value -> {
                when (msg.noticeType2) {
                    NoticeType2.Comment.value,
                    NoticeType2.Like.value,
                    null,
                    0 -> {
                        onClickCommentItem(context, msg)
                    }

                    NoticeType2.Create.value -> {
                        onClickAvatar(context, msg)
                        // This event is sent as soon as the avatar flow is launched, before its
                        // character lookup finishes.
                        staticApi.trackEventWithParams(
                            "NOTIFICATION_NEW_CLICK",
                            mapOf("content_type" to noticeTypeLabel(msg.noticeType))
                        )
                    }

                    else -> EasyLog.log("onClickItem unkonwn $msg", Log.WARN)
                }
            }

            NoticeType.MemoryBall.value -> {
                when (msg.noticeType2) {
                    NoticeType2.Like.value,
                    NoticeType2.Create.value -> {
                        onClickMemoryBallItem(context, msg)
                    }

                    NoticeType2.Comment.value -> onClickCommentItem(context, msg)
                    null,
                    0 -> {
                        // For memory-ball notices without a subtype, the feed decides: the comment
                        // feed "svr_3002" opens the comment, and the like feed "svr_3001" opens
                        // the memory ball.
                        if (uid == "svr_3002") {
                            onClickCommentItem(context, msg)
                        } else if (uid == "svr_3001") {
                            onClickMemoryBallItem(context, msg)
                        } else {
                            EasyLog.log("onClickItem unkonwn $msg", Log.WARN)
                        }
                    }

                    else -> EasyLog.log("onClickItem unkonwn $msg", Log.WARN)
                }
            }

            else -> EasyLog.log("onClickItem unkonwn $msg", Log.WARN)
        }
    }

    /**
     * The comment level depends on subCmid. When it is null or 0, Level1 is used with cmid as
     * comment_id. Otherwise Level2 is used with subCmid as comment_id and cmid as comment_fid; for
     * example, cmid 5 and subCmid 9 give comment_id 9 and comment_fid 5.
     */
    private fun openCommentPage(
        context: Context,
        msg: ImSysMsg,
        cid: Long,
        isMine: Boolean,
    ) {
        // Only memory-ball notices carry a memory id into the comment page; all others pass null.
        val mbId = if (msg.noticeType == NoticeType.MemoryBall.value) {
            msg.memoryId
        } else null
        val builder = if (msg.subCmid == null
            || msg.subCmid == 0L
        ) {
            ARouter.a(context, "ata://ata.fun/character/comment")
                .d("cid", cid)
                .b("character_is_mine", isMine)
                .c("navigate_to", CommentNav.Level1.ordinal)
                .d("comment_id", msg.cmid ?: 0L)
        } else {
            ARouter.a(context, "ata://ata.fun/character/comment")
                .d("cid", cid)
                .b("character_is_mine", isMine)
                .c("navigate_to", CommentNav.Level2.ordinal)
                .d("comment_id", msg.subCmid ?: 0L)
                .d("comment_fid", msg.cmid ?: 0L)
        }
        builder
            .e("memory_ball_id", mbId)
            .a()
    }

    /**
     * Returns when cid is null, and uses memory id 0 when memoryId is null. Navigation happens
     * only after getMemoryBallInfo succeeds.
     */
    fun onClickMemoryBallItem(context: Context, msg: ImSysMsg) {
        EasyLog.log("onClickMemoryBallItem $msg", Log.INFO)
        viewModelScope.launch(Dispatchers.IO) {
            val cid = msg.cid ?: return@launch
            val rst =
                memoryBallApi.getMemoryBallInfo(MemoryBallIDReq(msg.memoryId ?: 0L))
            if (rst is HttpResult.Failure) {
                showSnackbar(rst.message)
                EasyLog.log(
                    "onClickMemoryBallItem $msg, queryInfo error. $rst",
                    Log.ERROR
                )
                // A failed lookup returns before the analytics step, so failures are not tracked.
                return@launch
            } else if (rst is HttpResult.Success) {
                val builder = ARouter.a(context, "ata://ata.fun/goto/memoryInfo")
                builder
                    .d("id", msg.memoryId ?: 0L)
                    .d("cid", cid)
                    .a()
            }
            // The comment feed "svr_3002" sends no event for memory-ball taps.
            when (uid) {
                "svr_3001" -> {
                    staticApi.trackEvent("NOTIFICATION_LIKE_MSG_CLICK")
                }

                "svr_3002" -> {

                }

                "svr_3003" -> {
                    staticApi.trackEventWithParams(
                        "NOTIFICATION_NEW_CLICK",
                        mapOf("content_type" to "memory")
                    )
                }
            }
        }
    }

    /**
     * Sends Close when the row is currently liked and Open otherwise, using the row's
     * resolveTime() value as the comment id, or 0 when null.
     */
    fun onZan(msg: ImSysMsg) {
        viewModelScope.launch(Dispatchers.IO) {
            val likeRst = characterApi.likeComment(
                CommentLikeReq(
                    msg.resolveTime() ?: 0L,
                    if (msg.isZan) CharSetStatusValue.Close.value else CharSetStatusValue.Open.value
                )
            )
            // A failed like leaves the row as it was; the tap is tracked either way.
            if (likeRst is HttpResult.Failure) {
                showSnackbar(likeRst.message)
                EasyLog.log("likeComment error. $likeRst", Log.ERROR)
            } else {
                // Any result other than Failure flips the row. The new value is the inverse of
                // msg.isZan as it was at tap time, not of the row's current value.
                val newMsgList = uiFlow.value.systemMsgs.toMutableList()
                val index = newMsgList.indexOfFirst { it.mid == msg.mid }
                // When no row has the same mid, indexOfFirst returns -1 and the state is left
                // unchanged.
                if (index in 0 until newMsgList.size) {
                    newMsgList[index] = newMsgList[index].copy(isZan = !msg.isZan)
                    uiState.value = uiState.value.copy(systemMsgs = newMsgList)
                }
            }
            // The action comes from the pre-tap value, so tapping an unliked row records "like".
            staticApi.trackEventWithParams(
                "NOTIFICATION_COMMENT_LIKE",
                mapOf("action" to if (!msg.isZan) "like" else "cancel")
            )
        }
    }

    /**
     * onFinish is called from the IO coroutine, not from the main thread.
     */
    fun sendMsg(
        context: Context,
        comment: String,
        replyItem: CommentItemData?,
        onFinish: (res: Boolean) -> Unit,
    ) {
        viewModelScope.launch(Dispatchers.IO) {
            var cmid: Long? = null
            var reply_cmid: Long? = null
            var reply_uid: Long? = null

            replyItem?.let {
                // When the item's cfid is 0, it is a top-level comment, and the reply targets it
                // as cmid. Otherwise cmid is its parent. For example, replying to item 42 under
                // cfid 7, written by uid 3, sends cmid 7, reply_cmid 42 and reply_uid 3.
                if (it.cfid == 0L) {
                    cmid = replyItem.id
                } else {
                    cmid = replyItem.cfid
                    reply_cmid = replyItem.id
                    reply_uid = replyItem.uid
                }
            }

            // With no replyItem, cmid, reply_cmid, reply_uid, cid and mid are all null.
            val req = CommentAddReq(
                reply_uid,
                cmid,
                reply_cmid,
                replyItem?.cid,
                replyItem?.mid,
                comment,
                CommentLocation.Notification.value
            )

            val rst = characterApi.addComment(req)
            if (rst is HttpResult.Failure) {
                showSnackbar(rst.message)
                EasyLog.log("addComment error. $rst", Log.ERROR)
                onFinish(false)
            } else if (rst is HttpResult.Success) {
                EasyLog.log("addComment success. $rst", Log.INFO)
                onFinish(true)

                // The success snackbar is shown after onFinish(true) has returned.
                showSnackbar(context.getString(R.string.B5))
            }
        }
    }
}
