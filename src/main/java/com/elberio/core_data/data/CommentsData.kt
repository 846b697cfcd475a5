/*
 * Holds one page of comments parsed by Moshi: the total count, the items, and nullable paging
 * flags and offsets. Only commentCount and comments have defaults when absent.
 */
package com.elberio.core_data.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CommentsData constructor(
    @Json(name = "commentCount")
    val commentCount: Long = 0,
    @Json(name = "comments")
    val comments: List<CommentItemData> = emptyList(),
    @Json(name = "more")
    val more: Boolean?,
    val downMore: Boolean?,
    val upMore: Boolean?,
    @Json(name = "offset")
    val offset: Long?,
    val dnOffset: Long?,
    val upOffset: Long?,
)
