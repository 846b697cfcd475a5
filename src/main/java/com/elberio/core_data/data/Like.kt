/*
 * Holds a like's id and whether it was liked, false unless given.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Like(
    @Json(name = "haveLiked") val haveLiked: Boolean = false,
        @Json(name = "id") val id: Long,
)
