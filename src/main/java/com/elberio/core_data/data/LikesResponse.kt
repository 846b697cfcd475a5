/*
 * Wraps the required, non-null list of Like read from "likes".
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LikesResponse(
    @Json(name = "likes")
    val likes: List<Like>
)
