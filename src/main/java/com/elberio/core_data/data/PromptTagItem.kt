/*
 * Holds one tag group, with its name, id and sort value plus the child tags read from the JSON
 * field childTagModels.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromptTagItem(
    @param:Json(name = "childTagModels")
    val promptChildTags: List<PromptChildTag>,
    @param:Json(name = "cname")
    val cname: String,
    @param:Json(name = "id")
    val id: Long,
    @param:Json(name = "sort")
    val sort: Long
)
