/*
 * Response holding one required cid, read by a generated Moshi adapter.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DlcResult(
  @Json(name ="cid")  val cid: Long,
)
