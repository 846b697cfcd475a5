/*
 * Holds the state of one comment list page: an optional title comment, the loaded items, paging
 * flags and offsets in both directions, the total count and the sort order.
 */
package com.elberio.core_app.character.comment

import com.elberio.core_data.data.CommentItemData
import com.elberio.core_data.data.CommmentsOrder

data class CommentPageData(
    val titleItem: CommentItemData? = null,
    val items: List<CommentItemData> = listOf(),
    val hasPre: Boolean = false,
    val hasNext: Boolean = true,
    val loadingPre: Boolean = false,
    val loadingNext: Boolean = false,
    val totalCount: Long = 0L,
    val sortType: CommmentsOrder = CommmentsOrder.Hot,
    val nextOffset: Long=0L,
    val preOffset: Long=0L,
)
