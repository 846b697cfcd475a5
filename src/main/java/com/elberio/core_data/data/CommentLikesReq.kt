package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request body carrying a list of Long ids under the JSON key ids.
 */
@JsonClass(generateAdapter = true)
data class CommentLikesReq(
  @Json(name = "ids")
  val ids: List<Long>
)
