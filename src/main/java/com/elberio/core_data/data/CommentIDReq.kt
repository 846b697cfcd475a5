/*
 * Holds one required Long, mapped to the JSON key "id".
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentIDReq(
    @Json(name = "id")
    val id: Long
)
