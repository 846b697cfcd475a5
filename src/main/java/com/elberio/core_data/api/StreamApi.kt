/*
 * Streams a GET to any given URL; the caller executes the Call and closes the body.
 */
package com.elberio.core_data.api

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET
import retrofit2.http.Streaming
import retrofit2.http.Url

interface StreamApi {
    @GET
    @Streaming
    fun fetchStream(@Url url: String): Call<ResponseBody>
}
