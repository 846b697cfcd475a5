/*
 * Request body carrying a single required Long under the JSON key cid.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryBallCountReq(
    @Json(name = "cid") val cid: Long
)
