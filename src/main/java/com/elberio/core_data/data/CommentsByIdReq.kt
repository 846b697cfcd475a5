/*
 * Request body holding optional identifiers and offsets, a required order, and a size that
 * defaults to 20 when omitted.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(
  generateAdapter = true
)
data class CommentsByIdReq(
  @Json(name = "cid") val cid: Long?,
  val mid: Long?,
  @Json(name = "dnOffset") val dnOffset: Long? = null,
  @Json(name = "upOffset") val upOffset: Long? = null,
  @Json(name = "id") val id: Long? = null,
  val cfid: Long? = null,
  @Json(name = "order") val order: Long,
  @Json(name = "size") val size: Int = 20
)
