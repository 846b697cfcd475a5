/*
 * Immutable JSON-mapped response with an integer code, a list of untyped items, a status string
 * and a total count, all four required and non-null.
 */
package com.norvonor.httplib.beans

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
internal data class FakerBaseResponse(
  @Json(name = "code")
  val code: Int,
  @Json(name = "data")
  val data: List<Any>,
  @Json(name = "status")
  val status: String,
  @Json(name = "total")
  val total: Int
)
