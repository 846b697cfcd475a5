/*
 * Holds one child tag read from cname, fid and id, with key defaulting to an empty string when
 * absent.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromptChildTag(
    @param:Json(name = "cname")
    val cname: String,
    @param:Json(name = "fid")
    val fid: Long,
    @param:Json(name = "id")
    val id: Long,
    val key: String = ""
)
