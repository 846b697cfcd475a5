/*
 * Retrofit interface for DLC records: add, update, list and fetch one, each a suspend POST with a
 * JSON body.
 */
package com.elberio.core_data.api

import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.data.DlcInfo
import com.elberio.core_data.data.DlcQueryReq
import com.elberio.core_data.data.DlcResult
import retrofit2.http.Body
import retrofit2.http.POST

interface DlcApi {

    @POST("/api/dlc/add")
    suspend fun addDlc(
        @Body data: DlcInfo
    ): HttpResult<DlcResult>

    @POST("/api/dlc/update")
    suspend fun updateDlc(
        @Body data: DlcInfo
    ): HttpResult<Any?>

    @POST("/api/dlc/list")
    suspend fun listDlc(
        @Body data: DlcQueryReq
    ): HttpResult<List<DlcInfo>>
    /**
     * Takes a DlcInfo as the lookup body; the result data is nullable, unlike the list from
     * listDlc.
     */
    @POST("/api/dlc/info")
    suspend fun getDlcInfo(
        @Body data: DlcInfo
    ): HttpResult<DlcInfo?>
}
