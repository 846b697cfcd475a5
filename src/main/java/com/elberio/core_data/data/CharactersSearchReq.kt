/*
 * Pairs a keyword kw with an integer stype; both are required and neither is nullable.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CharactersSearchReq(
    @Json(name = "kw") val kw: String,
    @Json(name = "stype") val stype: Int
)
