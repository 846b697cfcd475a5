/*
 * Holds the single required url string read from JSON.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AudioMsgSrcResponse(
    @Json(name = "url") val url: String
)
