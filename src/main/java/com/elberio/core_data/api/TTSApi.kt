/*
 * Retrofit Call endpoints for speech, which the caller executes or enqueues; only synthesis is
 * marked @Streaming.
 */
package com.elberio.core_data.api

import com.elberio.core_data.data.TTSReq
import com.elberio.core_data.data.TTSVoiceMixReq
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Streaming

interface TTSApi {
    // TTS 接口：POST 请求，流式响应
    @POST("/api/upload/tts")
    @Streaming
    fun synthesizeSpeech(@Body ttsReq: TTSReq): Call<ResponseBody>

    @POST("/api/upload/tryVoiceMix")
    fun tryVoiceMix(@Body req: TTSVoiceMixReq): Call<ResponseBody>
}
