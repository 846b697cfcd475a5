/*
 * Holds a required id and report text, read and written under the keys "id" and "report".
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryBallReportReq(
    @Json(name = "id") val id: Long,
    @Json(name = "report") val report: String
)
