/*
 * Response carrying one boolean, read from the JSON key "check".
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextCheckResponse(
    @Json(name = "check") val check: Boolean
)
