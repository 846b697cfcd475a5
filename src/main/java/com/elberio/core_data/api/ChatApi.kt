/*
 * Retrofit interface for a chat session: sending a message, resetting or stepping back, re-sending
 * or swiping a reply, loading the session, resolving audio URLs and fetching suggested replies;
 * each call is a suspend POST with a JSON body.
 */
package com.elberio.core_data.api

import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.data.AudioMsgSrcReq
import com.elberio.core_data.data.AudioMsgSrcResponse
import com.elberio.core_data.data.ChangeMsgReq
import com.elberio.core_data.data.ChatGoBackReq
import com.elberio.core_data.data.ChatReq
import com.elberio.core_data.data.ChatSendResponse
import com.elberio.core_data.data.ChatSessionReq
import com.elberio.core_data.data.ChatSessionResponse
import com.elberio.core_data.data.ReSayMsgReq
import com.elberio.core_data.data.SessionReq
import retrofit2.http.Body
import retrofit2.http.POST

interface ChatApi {
    @POST("/api/chat/sent")
    suspend fun sendChat(@Body data: ChatReq): HttpResult<ChatSendResponse>

    /**
     * Takes the same SessionReq as suggestReplies and sayMore.
     */
    @POST("/api/chat/reset")
    suspend fun resetChat(@Body data: SessionReq): HttpResult<Any?>

    @POST("/api/chat/goback")
    suspend fun goBackChat(@Body data: ChatGoBackReq): HttpResult<Any?>

    @POST("/api/chat/reamsg")
    suspend fun resendMessage(@Body data: ReSayMsgReq): HttpResult<Any?>


    @POST("/api/chat/msgswipe")
    suspend fun swipeMessage(@Body data: ChangeMsgReq): HttpResult<Any?>

    @POST("/api/chat/get")
    suspend fun getChatSession(@Body data: ChatSessionReq): HttpResult<ChatSessionResponse>

    @POST("/api/chat/getSrcUrl")
    suspend fun getAudioSrcUrl(@Body data: AudioMsgSrcReq): HttpResult<AudioMsgSrcResponse>

    /**
     * suggestReplies and sayMore take only a SessionReq and return a nullable list of nullable
     * strings, so callers must handle both a null list and null entries.
     */
    @POST("/api/chat/suggest")
    suspend fun suggestReplies(@Body data: SessionReq): HttpResult<List<String?>?>

    @POST("/api/chat/sayMore")
    suspend fun sayMore(@Body data: SessionReq): HttpResult<List<String?>?>
}
