/*
 * Holds a prompt and a style string, both required by ImgPromptJsonAdapter.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ImgPrompt(
    @Json(name = "prompt") val prompt: String,
    @Json(name = "style") val style: String,
)
