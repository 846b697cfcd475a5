/*
 * Carries a single required id as a one-field JSON object.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MemoryBallIDReq(
    @Json(name = "id") val id: Long
)
