/*
 * Holds three strings, mid, post and sessionid, that Moshi writes under JSON keys with the same
 * names.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ReSayMsgReq(
    @Json(name = "mid")
    val mid: String,
    @Json(name = "post")
    val post: String,
    @Json(name = "sessionid")
    val sessionid: String
)
