/*
 * Wraps one required ShortInfo under the JSON key shortInfo.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RendomInfoResponse (
    @Json(name="shortInfo") val shortInfo: ShortInfo
)
