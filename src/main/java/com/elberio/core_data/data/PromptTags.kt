/*
 * Wraps the list of tag groups; items defaults to an empty list when absent.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromptTags(
    @param:Json(name = "items")
    val items: List<PromptTagItem> = listOf()
)
