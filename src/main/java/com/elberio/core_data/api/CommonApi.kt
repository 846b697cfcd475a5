/*
 * Declares the Retrofit endpoints for file upload, image generation, app update checks, log
 * credentials, server configs and a start report. Every endpoint is a POST. All but genImg are
 * suspend functions that return an HttpResult wrapping the body. genImg instead returns a Call
 * that the caller executes itself.
 */
package com.elberio.core_data.api

import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.data.ApplogToken
import com.elberio.core_data.data.GenImageItem
import com.elberio.core_data.data.GenImgReq
import com.elberio.core_data.data.OnStartReq
import com.elberio.core_data.data.RandomImgReq
import com.elberio.core_data.data.ServerConfigs
import com.elberio.core_data.data.UpdateReq
import com.elberio.core_data.data.UpdateResponse
import com.elberio.core_data.data.UploadFileResponse
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part

interface CommonApi {
    /** What an uploaded file is; its value goes in the "type" part. */
    enum class UploadFileType(val value: Int) { Image(1), Audio(2) }

    /**
     * Multipart form: the type part is a RequestBody holding an UploadFileType value, and filePart
     * carries the file with its own part name and headers.
     */
    @Multipart
    @POST("/api/upload/file")
    suspend fun uploadFile(
        @Part("type") type: RequestBody,
        @Part filePart: MultipartBody.Part
    ): HttpResult<UploadFileResponse>

    /** Returns a Call so that the caller can cancel a running generation. */
    @POST("/api/upload/genImg")
    fun genImg(@Body req: GenImgReq): Call<HttpResult<List<GenImageItem>>>

    @POST("/api/upload/randomImg")
    suspend fun randomImg(@Body req: RandomImgReq): HttpResult<List<GenImageItem>>

    @POST("/api/app/update")
    suspend fun update(@Body req: UpdateReq): HttpResult<UpdateResponse>

    /** Temporary credentials for the log upload to COS. */
    @POST("/api/app/applogToken")
    suspend fun getApplogToken(): HttpResult<ApplogToken>

    @POST("/api/app/configs")
    suspend fun getServerConfigs(): HttpResult<ServerConfigs>

    /**
     * Typed as HttpResult<Any?>, so a reply with any payload, or none, is accepted.
     */
    @POST("/api/app/onStart")
    suspend fun onStart(@Body req: OnStartReq): HttpResult<Any?>
}
