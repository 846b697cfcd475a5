/*
 * Every voice mix setting here has a default (pitch 0, speed and vol 1, empty timber weights), so
 * JSON may omit any key.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MixVoiceData(
    @Json(name = "pitch") val pitch: Int = 0,
    @Json(name = "speed") val speed: Float = 1f,
    @Json(name = "timber_weights") val timberWeights: List<TimberWeight> = emptyList(),
    @Json(name = "vol") val vol: Float = 1f
)
