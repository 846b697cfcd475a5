/*
 * Data holder for a count and a total, both required integers read from JSON.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryBallCount(
    @Json(name = "count") val count: Int,
    @Json(name = "total") val total: Int
)
