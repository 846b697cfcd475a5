package com.elberio.core_app.main

/**
 * The defaults start a first load: offset 0, with hasMore and loading both true.
 */
data class PageData(
    var hasMore: Boolean = true,
    var offset: Long = 0L,
    var refreshing: Boolean = false,
    var loading: Boolean = true,
    var finishing: Boolean = false,
    val items: ArrayList<Any> = arrayListOf(),
    val itemIDs: HashSet<Any> = hashSetOf()
)
