/*
 * Retrofit interface for characters and their comments: listing, searching, creating and editing
 * characters, voice mixes, chat samples, and posting, liking, pinning, reporting and deleting
 * comments. Every method is a suspend POST, every one but getPromptTags sends its request object
 * as the JSON body even for reads, and every reply comes wrapped in HttpResult. Paths begin with a
 * slash, so Retrofit resolves them against the host root and drops any path in the base URL; with
 * a base ending in /v1/, listCharacters requests /api/character/list, not /v1/api/character/list.
 */
package com.elberio.core_data.api

import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.data.CharSetStatusReq
import com.elberio.core_data.data.CharacterCreatedResponse
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.CharacterInfoResponse
import com.elberio.core_data.data.CharacterInitReq
import com.elberio.core_data.data.CharacterInitResponse
import com.elberio.core_data.data.CharacterUpdateReq
import com.elberio.core_data.data.CharactersReq
import com.elberio.core_data.data.CharactersResponse
import com.elberio.core_data.data.CharactersSearchReq
import com.elberio.core_data.data.CharactersSearchResponse
import com.elberio.core_data.data.ChatSamples
import com.elberio.core_data.data.ClearCommentMsgTotalReq
import com.elberio.core_data.data.CommentAddReq
import com.elberio.core_data.data.CommentIDReq
import com.elberio.core_data.data.CommentItemData
import com.elberio.core_data.data.CommentLikeReq
import com.elberio.core_data.data.CommentLikesReq
import com.elberio.core_data.data.CommentReportReq
import com.elberio.core_data.data.CommentTopReq
import com.elberio.core_data.data.CommentsByIdReq
import com.elberio.core_data.data.CommentsData
import com.elberio.core_data.data.CommmentsReq
import com.elberio.core_data.data.ExpendInfoReq
import com.elberio.core_data.data.ExpendInfoResponse
import com.elberio.core_data.data.LikesResponse
import com.elberio.core_data.data.MyCreatedReq
import com.elberio.core_data.data.MyCreatedResponseItem
import com.elberio.core_data.data.PromptTags
import com.elberio.core_data.data.QuickCreateReq
import com.elberio.core_data.data.RandomTextReq
import com.elberio.core_data.data.RelationshipInfo
import com.elberio.core_data.data.RendomInfoResponse
import com.elberio.core_data.data.RoleResp
import com.elberio.core_data.data.SubCommmentsReq
import com.elberio.core_data.data.SuggestTags
import com.elberio.core_data.data.TextCheckReq
import com.elberio.core_data.data.TextCheckResponse
import com.elberio.core_data.data.VoiceMixData
import com.elberio.core_data.data.VoiceMixReq
import com.elberio.core_data.data.VoiceMixResponse
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Methods are grouped by path prefix: /api/character for character data, /api/comment for
 * comments, /api/roleSet for relationship roles and /api/search for search.
 */
interface CharacterApi {

    /**
     * Uses the same CharactersReq and CharactersResponse as listYouthCharacters; only the path
     * differs, so the caller chooses the list by choosing the method.
     */
    @POST("/api/character/list")
    suspend fun listCharacters(
        @Body data: CharactersReq
    ): HttpResult<CharactersResponse>

    @POST("/api/character/youthList")
    suspend fun listYouthCharacters(
        @Body data: CharactersReq
    ): HttpResult<CharactersResponse>

    /**
     * Search sits under /api/search rather than /api/character and has its own request and
     * response types instead of the list ones.
     */
    @POST("/api/search/index")
    suspend fun searchCharacters(
        @Body data: CharactersSearchReq
    ): HttpResult<CharactersSearchResponse>

    /**
     * CharacterInfoReq is also the body for suggestTags and getChatSamples, so one request object
     * can drive all three lookups.
     */
    @POST("/api/character/info")
    suspend fun getCharacterInfo(
        @Body data: CharacterInfoReq
    ): HttpResult<CharacterInfoResponse>

    /**
     * Answers with CharacterInitResponse, a different type from the CharacterCreatedResponse that
     * quickCreate and updateCharacter return.
     */
    @POST("/api/character/init")
    suspend fun initCharacter(
        @Body data: CharacterInitReq
    ): HttpResult<CharacterInitResponse>

    /** 创建角色 */
    @POST("/api/character/quickCreate")
    suspend fun quickCreate(
        @Body data: QuickCreateReq
    ): HttpResult<CharacterCreatedResponse>

    /** 更新角色 */
    @POST("/api/character/update")
    suspend fun updateCharacter(
        @Body data: CharacterUpdateReq
    ): HttpResult<CharacterCreatedResponse>

    /** 设置角色状态 */
    @POST("/api/character/charStatusSet")
    suspend fun setCharacterStatus(
        @Body data: CharSetStatusReq,
    ): HttpResult<Any?>

    /** 获取提示词标签 */
    @POST("/api/character/promptTags")
    suspend fun getPromptTags(

    ): HttpResult<PromptTags?>

    /** 获取建议标签 */
    @POST("/api/character/suggestTags")
    suspend fun suggestTags(
        @Body data: CharacterInfoReq
    ): HttpResult<SuggestTags?>

    /**
     * Sends text to the server and returns its verdict as TextCheckResponse; no method here
     * requires this call before a create or update.
     */
    @POST("/api/character/textCheck")
    suspend fun checkText(
        @Body data: TextCheckReq
    ): HttpResult<TextCheckResponse>

    /** 角色拓展信息 */
    @POST("/api/character/expendInfo")
    suspend fun getExpendInfo(
        @Body data: ExpendInfoReq
    ): HttpResult<ExpendInfoResponse>

    /** 获取角色对应的音色混合 */
    @POST("/api/character/getVoiceMix")
    suspend fun getVoiceMix(
        @Body data: VoiceMixReq
    ): HttpResult<VoiceMixResponse>

    /** 设置角色对应的音色混合 */
    @POST("/api/character/setVoiceMix")
    suspend fun setVoiceMix(
        @Body data: VoiceMixResponse
    ): HttpResult<VoiceMixData>

    /** 我的创作列表 */
    @POST("/api/character/myCreated")
    suspend fun listMyCreated(
        @Body data: MyCreatedReq
    ): HttpResult<List<MyCreatedResponseItem>>

    //聊天样例获取
    @POST("/api/character/getChatSamples")
    suspend fun getChatSamples(
        @Body data: CharacterInfoReq
    ): HttpResult<ChatSamples>

    //聊天样例添加
    @POST("/api/character/addChatSamples")
    suspend fun addChatSamples(
        @Body data: ChatSamples
    ): HttpResult<Any?>

    //获取评论
    @POST("/api/comment/getComments")
    suspend fun getComments(
        @Body data: CommmentsReq
    ): HttpResult<CommentsData>

    //获取点赞数（全量）
    @POST("/api/comment/getLikesByIds")
    suspend fun getLikesByIds(
        @Body data: CommentLikesReq
    ): HttpResult<LikesResponse>

    //发表评论
    @POST("/api/comment/add")
    suspend fun addComment(
        @Body data: CommentAddReq
    ): HttpResult<CommentItemData>

    //清除个人消息评论数
    @POST("/api/comment/clearTotal")
    suspend fun clearCommentTotal(
        @Body data: ClearCommentMsgTotalReq
    ): HttpResult<Any?>

    //获取单个评论详情
    @POST("/api/comment/info")
    suspend fun getCommentInfo(
        @Body data: CommentIDReq
    ): HttpResult<CommentItemData>

    //点赞
    @POST("/api/comment/like")
    suspend fun likeComment(
        @Body data: CommentLikeReq
    ): HttpResult<Any?>

    //删除评论
    @POST("/api/comment/delete")
    suspend fun deleteComment(
        @Body data: CommentIDReq
    ): HttpResult<Any?>

    //置顶评论
    @POST("/api/comment/top")
    suspend fun topComment(
        @Body data: CommentTopReq
    ): HttpResult<Any?>

    //获取楼下回复
    @POST("/api/comment/getSubComments")
    suspend fun getSubComments(
        @Body data: SubCommmentsReq
    ): HttpResult<CommentsData>

    //举报评论
    @POST("/api/comment/report")
    suspend fun reportComment(
        @Body data: CommentReportReq
    ): HttpResult<Any?>

    /**
     * Returns the same CommentsData shape as getComments and getSubComments, so callers can handle
     * all three results with the same code.
     */
    @POST("/api/comment/getCommentsById")
    suspend fun getCommentsById(
        @Body data: CommentsByIdReq
    ): HttpResult<CommentsData>

    /**
     * Posts a RandomTextReq and gets back a RendomInfoResponse, a response type that no other
     * method here shares.
     */
    @POST("/api/character/getRandomTxt")
    suspend fun getRandomTxt(
        @Body data: RandomTextReq
    ): HttpResult<RendomInfoResponse>

    /**
     * Posts to the same path as updateRoleSimple with the same RelationshipInfo body; this variant
     * decodes the reply data as RoleResp so the caller gets the role back.
     */
    @POST("/api/roleSet/updateRole")
    suspend fun updateRole(
        @Body data: RelationshipInfo
    ): HttpResult<RoleResp>

    /**
     * Same request as updateRole, but the data is typed Any?, so no role contents are decoded for
     * the caller.
     */
    @POST("/api/roleSet/updateRole")
    suspend fun updateRoleSimple(
        @Body data: RelationshipInfo
    ): HttpResult<Any?>
}
