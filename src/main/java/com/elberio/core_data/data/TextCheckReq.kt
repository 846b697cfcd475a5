/*
 * Request body with one required string, written under the JSON key "text".
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextCheckReq(
    @Json(name = "text") val text: String
)
