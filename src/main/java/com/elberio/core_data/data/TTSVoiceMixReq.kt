/*
 * Holds a text string and a setting string, both non-null, for Moshi serialization.
 */
package com.elberio.core_data.data

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TTSVoiceMixReq(
    val text: String ,
    val setting : String
)
