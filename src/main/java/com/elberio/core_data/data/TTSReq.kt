/*
 * Carries a text string and a Long ttsid, both required by its JSON adapter.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TTSReq(
    val text: String,
    val ttsid: Long
)
