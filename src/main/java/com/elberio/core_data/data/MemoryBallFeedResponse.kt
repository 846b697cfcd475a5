/*
 * Wraps a required list of MemoryBallInfo entries decoded from a JSON items array.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryBallFeedResponse(
        @Json(name = "items")
        val items: List<MemoryBallInfo>,
)
