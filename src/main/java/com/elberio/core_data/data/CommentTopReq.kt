/*
 * Request body pairing a required long id with a required integer type.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
data class CommentTopReq(
  @Json(name = "id") val id: Long,
  @Json(name = "type") val type: Int
)
