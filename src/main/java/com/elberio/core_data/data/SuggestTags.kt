/*
 * Wraps a PromptChildTag list read from the JSON key SuggestTags, empty by default.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SuggestTags (
    @Json(name = "SuggestTags")
    val items: List<PromptChildTag> = emptyList()
)
