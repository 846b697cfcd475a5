/*
 * Holds five required, non-null JSON values, two strings and three integers, for which Moshi
 * generates an adapter.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShortInfo(
    @Json(name = "classtify")
    val classtify: String,
    @Json(name = "content")
    val content: String,
    @Json(name = "ctype")
    val ctype: Int,
    @Json(name = "gender")
    val gender: Int,
    @Json(name = "id")
    val id: Int
)
