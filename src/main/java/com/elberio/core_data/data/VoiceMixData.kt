/*
 * Holds an optional ttsid, which is null when the key "ttsid" is absent.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VoiceMixData(
    @Json(name = "ttsid")
    val ttsid: Long? = null
)
