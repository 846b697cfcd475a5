package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request body holding a required id and a type that defaults to CharSetStatusValue.Close.value.
 */
@JsonClass(generateAdapter = true)
data class CommentLikeReq(
  @Json(name = "id")
  val id: Long,
  @Json(name = "type")
  val type: Int = CharSetStatusValue.Close.value
)
