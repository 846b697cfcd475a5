/*
 * Mutable paging state for a character list: offset, status flags, loaded items and a set of IDs.
 * Because its fields are var, equals and hashCode change whenever they do.
 */
package com.elberio.core_app.main

import com.elberio.core_data.data.CharacterItem

data class PageData(
    var hasMore: Boolean = true,
    var offset: Long = 0L,
    var refreshing: Boolean = false,
    var loading: Boolean = true,
    var finishing: Boolean = false,
    val items: ArrayList<CharacterItem> = arrayListOf(),
    val itemIDs: HashSet<Any> = hashSetOf()
)
