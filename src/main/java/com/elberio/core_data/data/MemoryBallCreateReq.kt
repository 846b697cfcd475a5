/*
 * Request body of six optional strings; endMsg and startMsg have no @Json annotation, so their
 * JSON keys are just their property names.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryBallCreateReq(
    @Json(name = "endMid") val endMid: String?,
    val endMsg: String?,
    @Json(name = "sessionid") val sessionid: String?,
    @Json(name = "startMid") val startMid: String?,
    val startMsg: String?,
    @Json(name = "title") val title: String?
)
