/*
 * Request body carrying one required fid, serialized by a generated Moshi adapter.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DlcQueryReq(
  @Json(name ="fid")  val fid: Long,
)
