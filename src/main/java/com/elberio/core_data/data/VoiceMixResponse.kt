/*
 * Response with a required cid and a required setting, read from the keys cid and setting.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceMixResponse(
    @Json(name = "cid")
    val cid: Long,
    @Json(name = "setting")
    val setting: String
)
