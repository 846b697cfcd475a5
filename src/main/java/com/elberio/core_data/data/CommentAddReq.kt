/*
 * Seven JSON-mapped fields: content is required, mid must be given but may be null, four Long
 * fields default to null, and location defaults to CommentLocation.CommentPage.value.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentAddReq(
    @Json(name = "atUid")
    val atUid: Long? = null,
    @Json(name = "cfid")
    val cfid: Long? = null,
    @Json(name = "csid")
    val csid: Long? = null,
    @Json(name = "cid")
    val cid: Long? = null,
    val mid: Long?,
    @Json(name = "content")
    val content: String,
    val location: Int = CommentLocation.CommentPage.value
)
