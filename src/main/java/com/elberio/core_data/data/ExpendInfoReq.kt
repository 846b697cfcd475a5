/*
 * Request body with four required, non-nullable fields; each @Json name equals its property name.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ExpendInfoReq(
    @Json(name = "chname")
    val chname: String,
    @Json(name = "cid")
    val cid: Long,
    @Json(name = "gender")
    val gender: Int,
    @Json(name = "shortInfo")
    val shortInfo: String
)
