/*
 * Retrofit endpoint that posts an AtaPushReq to register a push token and decodes no response
 * payload.
 */
package com.elberio.core_data.api

import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.data.AtaPushReq
import retrofit2.http.Body
import retrofit2.http.POST

interface AtaPushApi {
    @POST("/api/user/addPushToken")
    suspend fun addPushToken(@Body req: AtaPushReq): HttpResult<Any?>
}
