/*
 * Declares the Retrofit endpoints under /api/memory. Each method is a suspend call that POSTs its
 * request object as the body, serialized by the Retrofit converter, and returns the decoded
 * payload wrapped in HttpResult. Reads such as count, info and fetch also use POST, so their query
 * data travels in the body rather than the URL. Many actions take the same MemoryBallIDReq and
 * differ only by path. The methods share no state and need no call order.
 */
package com.elberio.core_data.api

import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.data.CharacterInfoReq
import com.elberio.core_data.data.CharactersReq
import com.elberio.core_data.data.CharactersResponse
import com.elberio.core_data.data.CommentLikeReq
import com.elberio.core_data.data.GenImageItem
import com.elberio.core_data.data.MemoryBallCount
import com.elberio.core_data.data.MemoryBallCountReq
import com.elberio.core_data.data.MemoryBallCreateReq
import com.elberio.core_data.data.MemoryBallCreateResponse
import com.elberio.core_data.data.MemoryBallFeedReq
import com.elberio.core_data.data.MemoryBallFeedResponse
import com.elberio.core_data.data.MemoryBallIDReq
import com.elberio.core_data.data.MemoryBallInfo
import com.elberio.core_data.data.MemoryBallInfoResponse
import com.elberio.core_data.data.MemoryBallReportReq
import com.elberio.core_data.data.MemoryBallUpdateReq
import com.elberio.core_data.data.SuggestTags
import retrofit2.http.Body
import retrofit2.http.POST

interface MemoryBallApi {
    /**
     * Paths start with a slash, so Retrofit resolves them from the base URL's host root and drops
     * any path segment the base URL carries.
     */
    @POST("/api/memory/count")
    suspend fun getMemoryBallCount(@Body req: MemoryBallCountReq): HttpResult<MemoryBallCount>

    /**
     * getFeed posts to the chars path, and its response is decoded as MemoryBallFeedResponse.
     */
    @POST("/api/memory/chars")
    suspend fun getFeed(@Body req: MemoryBallFeedReq): HttpResult<MemoryBallFeedResponse>

    @POST("/api/memory/create")
    suspend fun createMemoryBall(@Body req: MemoryBallCreateReq): HttpResult<MemoryBallCreateResponse>

    /**
     * Update reuses the create response type, so both calls decode the same shape.
     */
    @POST("/api/memory/update")
    suspend fun updateMemoryBall(@Body req: MemoryBallUpdateReq): HttpResult<MemoryBallCreateResponse>

    @POST("/api/memory/info")
    suspend fun getMemoryBallInfo(@Body req: MemoryBallIDReq): HttpResult<MemoryBallInfoResponse>

    @POST("/api/memory/fetch")
    suspend fun fetchCharacters(@Body req: CharactersReq): HttpResult<CharactersResponse>

    @POST("/api/memory/suggestTags")
    suspend fun suggestTags(@Body req: CharacterInfoReq): HttpResult<SuggestTags>

    /**
     * Calls typed HttpResult<Any> declare no payload model, so callers should rely only on the
     * HttpResult wrapper and not on its data.
     */
    @POST("/api/memory/report")
    suspend fun reportMemoryBall(@Body req: MemoryBallReportReq): HttpResult<Any>

    @POST("/api/memory/hideOne")
    suspend fun hideMemoryBall(@Body req: MemoryBallIDReq): HttpResult<Any>

    @POST("/api/memory/leave")
    suspend fun leaveMemoryBall(@Body req: MemoryBallIDReq): HttpResult<Any>

    @POST("/api/memory/delone")
    suspend fun deleteOne(@Body req: MemoryBallIDReq): HttpResult<Any>

    @POST("/api/memory/enter")
    suspend fun enterMemoryBall(@Body req: MemoryBallIDReq): HttpResult<MemoryBallInfo>

    @POST("/api/memory/top")
    suspend fun topComment(@Body req: CommentLikeReq): HttpResult<Any>

    @POST("/api/memory/like")
    suspend fun likeComment(@Body req: CommentLikeReq): HttpResult<Any>

    @POST("/api/memory/regenAvatar")
    suspend fun regenAvatar(@Body req: MemoryBallIDReq): HttpResult<GenImageItem>
}
