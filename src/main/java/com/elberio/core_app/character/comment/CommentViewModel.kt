/*
 * Keeps two paged comment lists for one character or memory ball: the top-level list in pageData
 * and an optional reply page for a single parent comment in subPageState. init sets the ids and
 * navigation target and starts the first load. The load functions then page each list by offsets
 * returned from the server, and loading flags stop overlapping requests. Like, delete, pin,
 * report, copy and send call CharacterApi on the IO dispatcher and patch both lists in place, so
 * the two views stay consistent. Analytics events go through staticApi with charType, which is set
 * by init or by queryCharacterInfo.
 */
package com.elberio.core_app.character.comment

import android.util.Log

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.norvonor.httplib.core.HttpResult
import com.elberio.atares.R
import com.elberio.baseapi.IStatics
import com.elberio.baseui.base.BaseActivityViewModel
import com.elberio.core_data.api.CharacterApi
import com.elberio.core_data.data.CharSetStatusValue
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.CommentAddReq
import com.elberio.core_data.data.CommentIDReq
import com.elberio.core_data.data.CommentItemData
import com.elberio.core_data.data.CommentItemDataStatus
import com.elberio.core_data.data.CommentLikeReq
import com.elberio.core_data.data.CommentReportReq
import com.elberio.core_data.data.CommentTopReq
import com.elberio.core_data.data.CommentsByIdReq
import com.elberio.core_data.data.CommentsData
import com.elberio.core_data.data.CommmentsOrder
import com.elberio.core_data.data.CommmentsReq
import com.elberio.core_data.data.SubCommmentsReq
import com.elberio.core_data.data.chTypeToString
import com.elberio.core_data.data.toAnalyticsMap
import com.elberio.core_data.data.toParamMap
import com.elberio.utils.env.copyToClipboard
import com.elberio.utils.log.EasyLog
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

/**
 * Hilt builds this view model with the comment API and the statistics API. Every network call is
 * launched in viewModelScope on Dispatchers.IO and writes its result back into the state flows.
 */
@HiltViewModel
class CommentViewModel @Inject constructor(
    val characterApi: CharacterApi,
    val staticApi: IStatics,
) : BaseActivityViewModel() {
    /**
     * Set once by init. queryCharacterInfo returns without a request when this is null.
     */
    var characterId: Long? = null
    /**
     * When this is non-null, comment requests are scoped by mid only (see cidForQuery), and
     * charType is fixed to "memory".
     */
    var memoryBallId: Long? = null
    /**
     * Character type sent as "char_type" in analytics. It is "memory" for memory balls, otherwise
     * filled from chtype by queryCharacterInfo, and empty until then.
     */
    var charType: String = ""

    var nav: CommentNav? = null
    /**
     * Target comment to scroll to. When non-null, the main list is loaded with getCommentsById
     * around this id instead of getComments.
     */
    var navCommentId: Long? = null
    /**
     * Parent of the target reply. While it is non-null, every sub-page load goes through
     * loadSubNextByIds and loadSubTitleItem uses it as the title id.
     */
    var navCommentFid: Long? = null

    /**
     * Character id sent in requests, but only when no memory ball is set. For example, characterId
     * 5 with memoryBallId 9 gives null, so the server filters by mid alone.
     */
    val cidForQuery: Long?
        get() = if (memoryBallId == null){
            characterId
        }else{
            null
        }

    /**
     * Filled by queryCharacterInfo. applySortOrder only tracks the sort event once this is
     * non-null.
     */
    var characterInfo: CharacterInfoResponse? = null


    /**
     * Main list state: items, paging offsets, hasPre/hasNext and loading flags, and the sort
     * order. Each update replaces the whole value with copy() so collectors of pageDataFlow see a
     * new snapshot.
     */
    val pageData = MutableStateFlow(CommentPageData())
    val pageDataFlow: StateFlow<CommentPageData> = pageData.asStateFlow()
    /**
     * Index of navCommentId in the first loaded main page, or -1 when the target is not in that
     * page. It stays null until then.
     */
    val scrollIndex = MutableStateFlow<Int?>(null)
    val scrollIndexFlow: StateFlow<Int?> = scrollIndex.asStateFlow()

    /**
     * Null means no reply page is open. The sub load functions return early while it is null, so a
     * page must be set first.
     */
    val subPageState = MutableStateFlow<CommentPageData?>(null)
    val subPageStateFlow: StateFlow<CommentPageData?> = subPageState.asStateFlow()
    /**
     * Index of the target reply after the first loadSubNextByIds. loadSubPrevPage resets it to
     * null.
     */
    val subScrollIndex =  MutableStateFlow<Int?>(null)
    val subScrollIndexFlow = subScrollIndex.asStateFlow()

    /**
     * nav2 is an ordinal into CommentNav.entries, and a value outside that range throws. Level1
     * pages the main list, Level2 opens an empty reply page and fills it, and any other entry
     * loads no comments. queryCharacterInfo runs in every case.
     */
    fun init(cid: Long?, nav2: Int, nav2CommentID: Long?, nav2CommentFID: Long?, memoryBallID: Long?) {
        characterId = cid
        memoryBallId = memoryBallID
        nav = CommentNav.entries[nav2]
        navCommentId = nav2CommentID
        navCommentFid = nav2CommentFID
        // This is set before queryCharacterInfo, which only overwrites charType when memoryBallId
        // is null, so "memory" is kept.
        if (memoryBallID != null) {
            charType = "memory"
        }
        EasyLog.debug("init cid=$cid nav2=$nav nav2CommentID=$nav2CommentID nav2CommentFID=$nav2CommentFID memoryBallID=$memoryBallID")
        if (nav2 == CommentNav.Level1.ordinal) {
            loadNextPage()
        } else if (nav2 == CommentNav.Level2.ordinal) {
            // The reply page must be non-null before loadSubNextPage, which returns early on null.
            // The title is left null here and loaded later by loadSubTitleItem on the first page.
            subPageState.value = CommentPageData(
                titleItem = null,
                items = emptyList()
            )
            loadSubNextPage()
        }
        queryCharacterInfo()
    }

    /**
     * Closes the reply page. After this, updateSubCommentInPage and the sub loaders return without
     * effect.
     */
    fun clearSubState(){
        subPageState.value = null
        subScrollIndex.value = null
    }

    /**
     * On success the comment is kept in the lists and only its status becomes Deleted, so item
     * positions and paging offsets do not shift.
     */
    fun deleteComment(item: CommentItemData){
        viewModelScope.launch(Dispatchers.IO) {
            val req = CommentIDReq(item.id)
            val result = characterApi.deleteComment(req)
            if (result is HttpResult.Failure) {
                showSnackbar(result.message)
                EasyLog.log("reportComment error. $result", Log.ERROR)
            } else if (result is HttpResult.Success) {
                updateCommentInList(item){ oldItem ->
                    oldItem.copy(status = CommentItemDataStatus.Deleted.value)
                }
                EasyLog.debug( "reportComment success. $result")
            }
        }
    }

    /**
     * 更新一级或二级评论
     */
    fun updateCommentInList(item: CommentItemData, onFinded: (CommentItemData)->CommentItemData ){
        // Searches the main list for either the item itself or its parent (id equal to item.cfid).
        // For example, reply 30 with cfid 10 matches parent 10, and reply 30 is then replaced
        // inside parent 10's scomments. If nothing matches, the main list is left unchanged.
        val originList = pageDataFlow.value.items.toMutableList()
        val index = originList.indexOfFirst { it.id == item.id || it.id == item.cfid }
        if (index >= 0 && index < originList.size) {
            val parent = originList[index]
            if(parent.id == item.id){
                originList[index] = onFinded(parent)
            }else{
                // Works on a copy of the parent's reply list, so the parent is rebuilt with copy()
                // rather than changed in place.
                val subComments = parent.scomments?.toMutableList()
                val subIndex = subComments?.indexOfFirst { it?.id == item.id }
                if (subComments != null && subIndex != null && subIndex >= 0 && subIndex < subComments.size) {
                    subComments[subIndex] = subComments[subIndex].let(onFinded)
                    originList[index] = originList[index].copy(scomments = subComments)
                }

            }
            pageData.value = pageData.value.copy(
                items = originList
            )
        }

        // Runs even when the main list had no match, because the comment may only be shown in the
        // open reply page.
        updateSubCommentInPage(item, onFinded)
    }

    /**
     * Applies onFinded to the reply page's title when the ids match. Otherwise, when the item's
     * parent is the title, it applies onFinded to the matching reply in the page. Comments from
     * any other thread are ignored.
     */
    fun updateSubCommentInPage(item: CommentItemData, onFinded: (CommentItemData)->CommentItemData ){

        if (subPageStateFlow.value == null) return
        val titleItem = subPageStateFlow.value?.titleItem ?: return
        if(titleItem.id == item.id){
            subPageState.value = subPageState.value?.copy(titleItem = onFinded(titleItem))
        }else if(titleItem.id == item.cfid){
            val originList = subPageStateFlow.value?.items?.toMutableList() ?: return
            val index = originList.indexOfFirst { it.id == item.id }
            if (index >= 0 && index < originList.size) {
                originList[index] = onFinded(originList[index])
            }
            subPageState.value = subPageState.value?.copy(items = originList)
        }
    }

    /**
     * Returns when there is no next page or a request is already running. loadingNext is set
     * before launching, so a second call made before the coroutine runs is rejected by the same
     * guard.
     */
    fun loadNextPage(reset: Boolean = false) {
        EasyLog.debug("loadNext hasNext=${pageDataFlow.value.hasNext} loading=${pageDataFlow.value.loadingNext}")
        if (!pageData.value.hasNext){
            return
        }

        if (pageData.value.loadingNext){
            return
        }
        pageData.value = pageData.value.copy(loadingNext = true)
        viewModelScope.launch(Dispatchers.IO) {
            // A first load is either offset 0 or a forced reset. applySortOrder does both: it
            // zeroes nextOffset and passes reset=true.
            val firstLoad = pageDataFlow.value.nextOffset == 0L || reset
            // With a navigation target, getCommentsById lets the server return a page positioned
            // around that comment, with offsets in both directions.
            val result = if(navCommentId != null){
                val req = CommentsByIdReq(
                    cid = cidForQuery,
                    mid = memoryBallId,
                    dnOffset = pageDataFlow.value.nextOffset,
                    id = if (firstLoad) navCommentId ?: 0L else null,
                    order = pageDataFlow.value.sortType.value
                    )
                characterApi.getCommentsById(req)
            }else{
                val req = CommmentsReq(
                    cid = cidForQuery,
                    mid = memoryBallId,
                    offset = pageDataFlow.value.nextOffset,
                    order = pageDataFlow.value.sortType.value
                )
                characterApi.getComments(req)
            }

            // On failure hasNext becomes false, so paging stops until applySortOrder sets it back
            // to true. On reset the list is also cleared.
            if (result is HttpResult.Failure) {
                pageData.value = pageData.value.copy(
                    items = if (reset) emptyList() else pageDataFlow.value.items,
                    hasNext = false,
                    loadingNext = false
                )
                showSnackbar(result.message)
                EasyLog.log("loadnext getComments error. $result", Log.ERROR)
            } else if (result is HttpResult.Success) {
                // A first load replaces the list and takes the upward state (upMore, upOffset)
                // that loadPrevPage needs. Later pages append and leave the upward state as it
                // was.
                if(firstLoad){
                    val response = result.data as CommentsData
                    val totalCount = response.commentCount
                    val newItems = response.comments.filterNotNull()
                    // downMore and dnOffset take precedence over the generic more and offset. For
                    // example, downMore null, more true, dnOffset null and offset 40 give hasNext
                    // true and nextOffset 40.
                    val hasnext = response.downMore ?: response.more ?: false
                    val nextOffset = response.dnOffset ?: response.offset ?: 0L

                    val hasPre = response.upMore ?: false
                    val preOffset = response.upOffset ?: 0L
                    pageData.value = pageDataFlow.value.copy(
                        items = newItems,
                        hasPre = hasPre,
                        hasNext = hasnext,
                        loadingNext = false,
                        totalCount = totalCount,
                        nextOffset = nextOffset,
                        preOffset = preOffset,
                    )
                    // Read by the screen to scroll to the navigated comment once the first page
                    // arrives.
                    scrollIndex.value = pageDataFlow.value.items.indexOfFirst { it.id == navCommentId }
                }else{
                    val response = result.data as CommentsData
                    val totalCount = response.commentCount
                    val newItems = pageDataFlow.value.items + response.comments.filterNotNull()
                    val hasnext = response.downMore ?: response.more ?: false
                    val nextOffset = response.dnOffset ?: response.offset ?: 0L
                    pageData.value = pageDataFlow.value.copy(
                        items = newItems,
                        hasNext = hasnext,
                        loadingNext = false,
                        totalCount = totalCount,
                        nextOffset = nextOffset
                    )
                }

                EasyLog.debug("loadnext ${pageDataFlow.value}")
            }
        }
    }

    /**
     * Only does anything after a first load has set hasPre. It fetches the page above preOffset
     * and puts it in front of the current items. With reset, the fetched page replaces the list.
     */
    fun loadPrevPage(reset: Boolean = false) {
        EasyLog.debug("loadNext hasNext=${pageDataFlow.value.hasNext} loading=${pageDataFlow.value.loadingNext}")
        if (!pageData.value.hasPre) return

        if (pageData.value.loadingPre) return

        pageData.value = pageData.value.copy(loadingPre = true)
        viewModelScope.launch(Dispatchers.IO) {
            val req = CommentsByIdReq(
                cid = cidForQuery,
                mid = memoryBallId,
                upOffset = pageDataFlow.value.preOffset,
                order = pageDataFlow.value.sortType.value
            )
            val result = characterApi.getCommentsById(req)

            // On failure hasPre becomes false, so upward paging stops for this list until a
            // reload.
            if (result is HttpResult.Failure) {
                pageData.value = pageData.value.copy(
                    items = if (reset) emptyList() else pageDataFlow.value.items,
                    hasPre = false,
                    loadingPre = false
                )
                showSnackbar(result.message)
                EasyLog.log("loadnext getComments error. $result", Log.ERROR)
            } else if (result is HttpResult.Success) {
                val response = result.data as CommentsData
                val newItems = if (reset){
                    response.comments.filterNotNull()
                }else response.comments.filterNotNull() + pageDataFlow.value.items
                // upMore and upOffset take precedence, falling back to more and offset the same
                // way the downward pager does.
                val hasPre = response.upMore ?: response.more ?: false
                val preOffset = response.upOffset ?: response.offset ?: 0L
                pageData.value = pageData.value.copy(
                    items = newItems,
                    hasPre = hasPre,
                    loadingPre = false,
                    totalCount = response.commentCount,
                    preOffset = preOffset
                )
                EasyLog.debug("loadnext ${pageDataFlow.value}")
            }
        }
    }



    /**
     * Needs an open reply page with hasNext and no request in flight. loadingNext is cleared at
     * the end of the coroutine whatever the result. A failure here leaves hasNext unchanged, so
     * the page can be retried.
     */
    fun loadSubNextPage(){
        if (subPageState.value == null || !subPageState.value!!.hasNext){
            EasyLog.debug("loadSubNext ignore hasNext=${subPageState.value?.hasNext}")
            return
        }

        if (subPageState.value != null && subPageState.value!!.loadingNext) {
            EasyLog.debug("loadSubNext ignore loadingNext=${subPageState.value?.loadingNext}")
            return
        }

        subPageState.value = subPageState.value?.copy(loadingNext = true)
        viewModelScope.launch(Dispatchers.IO) {
            if(navCommentFid != null){
                loadSubNextByIds()
            }else{
                // Uses 0 as the parent id when the page has no title.
                val id = subPageStateFlow.value?.titleItem?.id ?: 0L
                val nextOffset = subPageStateFlow.value?.nextOffset ?: 0L
                val req = SubCommmentsReq(id, nextOffset)
                val result = characterApi.getSubComments(req)

                if (result is HttpResult.Failure) {
                    showSnackbar(result.message)
                    EasyLog.log("loadSubNext getSubComments error. $result", Log.ERROR)
                } else if (result is HttpResult.Success) {
                    val response = result.data as CommentsData
                    // Offset 0 means first page, so the server result replaces the items. This
                    // includes the preview replies copied in by openSubComments.
                    if ((subPageStateFlow.value?.nextOffset ?: 0L) == 0L){
                        subPageState.value = subPageStateFlow.value?.copy(
                            items = response.comments.filterNotNull(),
                            hasNext = response.downMore ?: response.more ?: false,
                            nextOffset = response.dnOffset ?: response.offset ?: 0L
                        )
                    }else{
                        subPageState.value = subPageStateFlow.value?.copy(
                            items = (subPageStateFlow.value?.items ?: emptyList()) + response.comments.filterNotNull(),
                            hasNext = response.downMore ?: response.more ?: false,
                            nextOffset = response.dnOffset ?: response.offset ?: 0L
                        )
                    }
                }
            }

            // Runs after both branches, including after loadSubNextByIds returns, because that
            // function does not reset the flag itself.
            subPageState.value = subPageState.value?.copy(loadingNext = false)
        }
    }

    /**
     * Runs inside loadSubNextPage's coroutine. On the first page it fetches the parent comment
     * before the replies, so the title is in place when the replies arrive. Sort falls back to Hot
     * when the page has no value.
     */
    suspend  fun loadSubNextByIds(){
        val firstLoad = (subPageStateFlow.value?.nextOffset ?: 0L) == 0L
        if(firstLoad){
            loadSubTitleItem()
        }
        val req = CommentsByIdReq(
            cid = cidForQuery,
            mid = memoryBallId,
            dnOffset = subPageStateFlow.value?.nextOffset ?: 0L,
            id = if (firstLoad) navCommentId ?: 0L else null,
            cfid = navCommentFid,
            order = subPageStateFlow.value?.sortType?.value ?: CommmentsOrder.Hot.value
        )
        val result = characterApi.getCommentsById(req)

        if (result is HttpResult.Failure) {
            showSnackbar(result.message)
            EasyLog.log("loadSubNext getSubComments error. $result", Log.ERROR)
        } else if (result is HttpResult.Success) {
            // If the page was closed while the request ran, let is skipped and the page stays
            // null.
            subPageState.value = subPageStateFlow.value?.let {
                val response = result.data as CommentsData
                val newItems = if (firstLoad) response.comments.filterNotNull()
                else ((subPageStateFlow.value?.items ?: emptyList()) + response.comments.filterNotNull())
                val hasNext =  response.downMore ?: response.more ?: false
                val nextOffset = response.dnOffset ?: response.offset ?: 0L

                var hasPre: Boolean
                var preOffset: Long
                // Only the first page brings upward offsets. If the response has none, the page's
                // current hasPre and preOffset are kept.
                if (firstLoad){
                    hasPre = response.upMore ?: subPageStateFlow.value?.hasPre ?: false
                    preOffset = response.upOffset ?: subPageStateFlow.value?.preOffset ?: 0L
                }else{
                    hasPre = subPageStateFlow.value?.hasPre ?: false
                    preOffset = subPageStateFlow.value?.preOffset ?: 0L
                }

                subPageStateFlow.value?.copy(
                    items = newItems,
                    hasNext = hasNext,
                    nextOffset = nextOffset,
                    hasPre = hasPre,
                    preOffset = preOffset
                )
            }

            // Becomes -1 when the target reply is not in the first page.
            if (firstLoad){
                subScrollIndex.value = subPageStateFlow.value?.items?.indexOfFirst { it.id == navCommentId }
            }

            EasyLog.debug("loadSubNextByIds ${subPageStateFlow.value}")
        }
    }

    /**
     * Same guards as loadSubNextPage, using hasPre and loadingPre. The page above preOffset is
     * fetched and put before the current replies, and loadingPre is cleared after any result.
     */
    fun loadSubPrevPage(){
        if (subPageState.value == null || !subPageState.value!!.hasPre){
            return
        }

        if (subPageState.value != null && subPageState.value!!.loadingPre) {
            return
        }

        subPageState.value = subPageState.value?.copy(loadingPre = true)
        EasyLog.debug("loadSubPre preOffset=${subPageStateFlow.value?.preOffset}")
        viewModelScope.launch(Dispatchers.IO) {
            val req = CommentsByIdReq(
                cfid = navCommentFid,
                cid = cidForQuery,
                mid = memoryBallId,
                upOffset = subPageStateFlow.value?.preOffset ?: 0L,
                order = subPageStateFlow.value?.sortType?.value ?: CommmentsOrder.Hot.value,
            )
            val result = characterApi.getCommentsById(req)

            if (result is HttpResult.Failure) {
                showSnackbar(result.message)
                EasyLog.log("loadSubNext getSubComments error. $result", Log.ERROR)
            } else if (result is HttpResult.Success) {
                subPageState.value = subPageStateFlow.value?.let {
                    val response = result.data as CommentsData
                    val newItems = response.comments.filterNotNull() + (subPageStateFlow.value?.items
                        ?: emptyList())
                    val hasPre = response.upMore ?: subPageStateFlow.value?.hasPre ?: false
                    val preOffset = response.upOffset ?: subPageStateFlow.value?.preOffset ?: 0L

                    subPageStateFlow.value?.copy(
                        items = newItems,
                        hasPre = hasPre,
                        preOffset = preOffset,
                    )
                }
                // Prepending shifts every position, so an earlier scroll index would now point at
                // a different reply.
                subScrollIndex.value = null

                EasyLog.debug("loadSubPre ${subPageStateFlow.value}")
            }

            subPageState.value = subPageState.value?.copy(loadingPre = false)
        }
    }

    /**
     * Fetches the parent comment by navCommentFid, using 0 when it is null. On failure the title
     * stays as it was, and loadSubNextByIds still requests the replies.
     */
    suspend fun loadSubTitleItem(){
        val result = characterApi.getCommentInfo(CommentIDReq(navCommentFid ?: 0L))
        if (result is HttpResult.Failure) {
            showSnackbar(result.message)
            EasyLog.log("loadSubTitleItem fail. $result", Log.ERROR)
        }else if (result is HttpResult.Success){
            subPageState.value = subPageStateFlow.value?.copy( titleItem = result.data as CommentItemData)
            EasyLog.debug("loadSubTitleItem success. $result")
        }
    }

    /**
     * The title copy drops scomments so the parent is shown without nested replies. Its preview
     * replies seed the page until the first server page replaces them. Any reply page already open
     * is replaced.
     */
    fun openSubComments(item: CommentItemData){
        val title = item.copy(scomments = null)
        val items = item.scomments?.filterNotNull() ?: emptyList()
        subPageState.value = CommentPageData(
            titleItem = title,
            items = items
        )
        subScrollIndex.value = null
        loadSubNextPage()

    }

    /**
     * Routes a UI action on one comment. Tracking for pin, delete, report and copy runs right
     * after the request is launched, so it is sent whatever the server answers. Likes are tracked
     * inside likeComment, and param is only used for reports.
     */
    fun handleAction(item: CommentItemData, action: CommentItemAction, param: String?, context: Context){
        when(action){
            CommentItemAction.MoreItems -> {
                openSubComments(item)
            }
            CommentItemAction.Zan -> {
                likeComment(item)
            }
            CommentItemAction.Top -> {
                topComment(item)
                // istop is read before the toggle. An already pinned comment is tracked as
                // "unpin".
                trackEvent("COMMENT_ACTION" ,item, if (item.istop == CharSetStatusValue.Open.value) "unpin" else "pin"
                )
            }
            CommentItemAction.Delete -> {
                deleteComment(item)
                trackEvent("COMMENT_ACTION" ,item, "delete")
            }
            CommentItemAction.Report -> {
                reportComment(item, param, context)
                trackEvent("COMMENT_ACTION", item, "report")
            }
            CommentItemAction.Copy ->{
                copyToClipboard(context, item.content )
                showSnackbar(context.getString(R.string.v5))
                trackEvent("COMMENT_ACTION", item, "copy")
            }
            else -> {
                EasyLog.log(Exception("unknown action $action"), Log.WARN)
            }
        }
    }

    /**
     * Starts from the comment's own parameters scoped by cidForQuery. It adds "action" only when
     * it is non-null and always adds "char_type".
     */
    fun trackEvent(event: String, item: CommentItemData, action: String?){
        val map =  item.toParamMap(cidForQuery)
        if(action != null){
            map.put("action", action)
        }
        map.put("char_type", charType)
        staticApi.trackEventWithParams(event, map)
    }

    /**
     * Flips istop: Open becomes Close, and any other value becomes Open. On success the whole main
     * list is reloaded instead of patching one item. Failures are only logged, with no snackbar.
     */
    fun topComment(item: CommentItemData){
        viewModelScope.launch(Dispatchers.IO) {
            val req = CommentTopReq(item.id, if (item.istop == CharSetStatusValue.Open.value) CharSetStatusValue.Close.value else CharSetStatusValue.Open.value)
            val result = characterApi.topComment(req)
            if (result is HttpResult.Success) {
                reloadComments()
                EasyLog.debug( "topComment success. $result")
            } else if (result is HttpResult.Failure) {
                EasyLog.log("topComment error. $result", Log.ERROR)
            }
        }
    }

    /**
     * Does nothing without a characterId. On success it stores the info used by sort tracking and,
     * when no memory ball is set, sets charType from chtype.
     */
    fun queryCharacterInfo(){
        viewModelScope.launch(Dispatchers.IO) {
            val charId = characterId ?: return@launch
            val req = CharacterInfoReq(charId)
            val result = characterApi.getCharacterInfo(req)
            if (result is HttpResult.Success) {
                characterInfo = result.data as CharacterInfoResponse
                if(memoryBallId == null){
                    charType = chTypeToString((result.data as CharacterInfoResponse).chtype)
                }
            }else if (result is HttpResult.Failure){
                showSnackbar(result.message)
                EasyLog.log("queryCharInfo error. $result", Log.ERROR)
            }
        }
    }

    /**
     * Re-runs the current sort without tracking, which resets paging and reloads the main list
     * from offset 0.
     */
    fun reloadComments(){
        applySortOrder(pageDataFlow.value.sortType, false)
    }

    /**
     * param is the report reason. On success COMMENT_REPORT is tracked with the "report_" prefix
     * removed, for example "report_x" becomes "x". No event is sent when param is null.
     */
    fun reportComment(item: CommentItemData, param: String?, context: Context) {
        viewModelScope.launch(Dispatchers.IO) {
            val req = CommentReportReq(item.id, param)
            val result = characterApi.reportComment(req)
            if (result is HttpResult.Failure) {
                showSnackbar(result.message)
                EasyLog.log("reportComment error. $result", Log.ERROR)
            } else if (result is HttpResult.Success) {
                showSnackbar(context.getString(R.string.z5))
                EasyLog.debug( "reportComment success. $result")
                if(param != null){
                    trackEvent("COMMENT_REPORT", item, param.replace("report_",""))
                }
            }
        }
    }

    /**
     * Resets paging: hasPre false, hasNext true, both offsets 0, loadingNext false. This lets
     * loadNextPage's guards pass even if a page request is still running. The old items stay
     * visible until the reset response replaces them.
     */
    fun applySortOrder(sort: CommmentsOrder, tracking: Boolean = true){
        pageData.value = pageData.value.copy(hasPre = false, hasNext = true, loadingNext = false, sortType = sort, nextOffset = 0, preOffset = 0)
        loadNextPage(true)
        if(tracking && characterInfo != null){
            val map =  characterInfo!!.toAnalyticsMap()
            val sortStr = when(sort){
                CommmentsOrder.Hot -> "default"
                CommmentsOrder.Time -> "newest"
            }
            map.put("result", sortStr)
            map.put("char_type", charType)
            staticApi.trackEventWithParams("COMMENT_ORDER_CLICK", map)
        }
    }

    /**
     * Works out the thread ids from the comment being answered. Replying to reply 30 with cfid 10
     * and uid 7 gives level1 10, reply 30 and level2 7. Replying to top-level comment 10 gives
     * level1 10 only. With no replyItem all three stay null and a top-level comment is created.
     */
    fun sendComment(context: Context, msg: String, replyItem: CommentItemData?){
        EasyLog.debug( "sendMsg $msg, reply=$replyItem")
        viewModelScope.launch(Dispatchers.IO) {
            var level1CommentID: Long? = null
            var level2CommentID: Long? = null
            var reply: Long? = null
            if (replyItem != null){
                if(replyItem.cfid != 0L){
                    level1CommentID = replyItem.cfid
                    reply = replyItem.id
                    level2CommentID = replyItem.uid
                }else{
                    level1CommentID = replyItem.id
                }
            }
            // The arguments are positional in the order level2, level1, reply, cid, mid, message.
            val req = CommentAddReq(level2CommentID, level1CommentID, reply, cidForQuery, memoryBallId, msg)
            val result = characterApi.addComment(req)
            if (result is HttpResult.Failure) {
                showSnackbar(result.message)
                EasyLog.log("addComment error. $result", Log.ERROR)
            } else if (result is HttpResult.Success) {
                EasyLog.debug( "addComment success. $result, $replyItem")
                if(replyItem != null){
                    // The parent is located through the cfid the server returns for the new
                    // comment, not through the locally computed id.
                    val level1CommentID =  (result.data as CommentItemData).cfid
                    val originList = pageDataFlow.value.items.toMutableList()
                    val index = originList.indexOfFirst { it.id == level1CommentID }
                    EasyLog.debug("send and add to index=$index level1CommentID=$level1CommentID ")
                    if (index >= 0 && index < originList.size) {
                        // The new reply goes first in the parent's preview, and the parent's reply
                        // count grows by one, counting null as 0.
                        val parent = originList[index]
                        originList[index] = parent.copy(scomments = listOf(result.data as CommentItemData) + (parent.scomments ?: emptyList()),
                            reply = (parent.reply ?: 0) + 1
                        )
                        pageData.value = pageData.value.copy(
                            items = originList
                        )
                    }

                    // The reply page only gets the new reply when it shows the same parent thread.
                    if((subPageStateFlow.value?.titleItem) != null){
                        EasyLog.debug("send and add to sub. titleItem=${subPageStateFlow.value!!.titleItem!!.id} level1CommentID=$level1CommentID ")
                        if (subPageStateFlow.value!!.titleItem!!.id == level1CommentID){
                            subPageState.value = subPageState.value?.copy(
                                items = listOf(result.data as CommentItemData) + (subPageState.value?.items ?: emptyList())
                            )
                        }
                    }
                }else{
                    // A new top-level comment is put at the top of the main list, and totalCount
                    // is not changed.
                    pageData.value = pageData.value.copy(
                        items = listOf(result.data as CommentItemData) + pageDataFlow.value.items,
                    )
                }

                showSnackbar(context.getString(R.string.B5))
            }
        }
    }

    fun likeComment(item: CommentItemData) {
        // Sends Close when the comment is currently liked and Open otherwise, based on the item as
        // passed in.
        viewModelScope.launch(Dispatchers.IO) {
            EasyLog.debug("like $item")
            val req = CommentLikeReq(item.id, if (item.zaned) CharSetStatusValue.Close.value else CharSetStatusValue.Open.value)
            val result = characterApi.likeComment(req)
            if (result is HttpResult.Failure) {
                showSnackbar(result.message)
                EasyLog.log("setCommentLike error. $result", Log.ERROR)
            } else if (result is HttpResult.Success) {
                EasyLog.debug("setCommentLike success. $result")
                // The toggle uses zaned from the item captured before the request, not from
                // oldItem. For example, zanCount 0 with zaned true gives -1, which is kept at 0.
                updateCommentInList(item){oldItem ->
                    // Toggle the like state and keep the like count from going negative
                    val zanCount = oldItem.zanCount + (if (item.zaned) -1 else 1)
                    oldItem.copy(zaned = !item.zaned, zanCount = maxOf(zanCount, 0L))
                }
            }
            // Runs after the request whether it succeeded or failed. The label comes from the
            // state before the toggle, so a liked item is tracked as "cancel".
            trackEvent("COMMENT_LIKE", item, if (item.zaned) "cancel" else "like")
        }
    }
}
