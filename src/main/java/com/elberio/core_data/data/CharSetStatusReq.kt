/*
 * JSON-mapped data that pairs a required Long cid with an optional ckey and cvalue, both
 * defaulting to null.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CharSetStatusReq(
    val cid: Long,
    @Json(name = "ckey")
    val ckey: String? = null,
    @Json(name = "cvalue")
    val cvalue: Int? = null,
)
