/*
 * Carries a cid and an orderBy integer, both required, for Moshi JSON encoding.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryBallFeedReq(
        @Json(name = "cid") val cid: Long,
        val orderBy: Int,
)
