/*
 * Holds five request values that Moshi maps to and from a JSON object whose keys match the
 * property names.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QuickCreateReq(
    @Json(name = "avatar")
    val avatar: String,
    @Json(name = "chname")
    val chname: String,
    @Json(name = "gender")
    val gender: Int,
    @Json(name = "greating")
    val greating: String,
    @Json(name = "shortInfo")
    val shortInfo: String
)
