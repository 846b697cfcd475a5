/*
 * Carries content, style, an optional cid, a source URL and a tag list, serialized through a
 * generated Moshi adapter.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class GenImgReq(
    @Json(name = "content") val content: String? = null,
    @Json(name = "style")   val style: String?,
    val cid: Long? = null,
    val srcUrl: String? = null,
    val promptTags: List<Long> = emptyList()
)
