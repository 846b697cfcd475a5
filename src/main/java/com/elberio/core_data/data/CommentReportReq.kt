/*
 * Request body with a required id and optional text content, read and written by Moshi.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
data class CommentReportReq(
  @Json(name = "id") val id: Long,
  @Json(name = "content") val content: String?
)
