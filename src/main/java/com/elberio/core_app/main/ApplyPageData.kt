/*
 * Merges a fetched character page into the home state's entry for one key, starting from a copy of
 * that entry or an empty one, then publishes it through the view model.
 */
package com.elberio.core_app.main

import com.norvonor.httplib.core.HttpResult
import com.elberio.core_data.data.CharactersResponse

/**
 * 应用某个 key 的首页数据——merge 到 `homeState.pages[key]`.
 *
 * **offset < 1**: 全量替换.
 * **offset >= 1**: 增量去重.
 */
class ApplyPageData(
    private val model: MainViewModel,
    private val key: String,
    private val result: HttpResult<*>,
    private val offset: Long,
) {
    suspend fun update() {
        val currentPageData: PageData =
            model._homeData.value.pages[key]?.copy() ?: PageData()
        val response = (result as HttpResult.Success<*>).data as CharactersResponse

        currentPageData.hasMore = response.more
        // finishing is the inverse of hasMore, so more=false gives finishing=true.
        currentPageData.finishing = !currentPageData.hasMore
        currentPageData.refreshing = false
        currentPageData.loading = false
        // The stored offset comes from the response, while the branch below uses the offset this
        // request was made with.
        currentPageData.offset = response.offset

        if (this.offset < 1L) {
            currentPageData.items.clear()
            currentPageData.items.addAll(response.items)
            currentPageData.itemIDs.clear()
            for (it in response.items) {
                currentPageData.itemIDs.add(it.buildObjectKey())
            }
        } else {
            for (it in response.items) {
                val oid = it.buildObjectKey()
                // itemIDs guards against duplicates: an item whose object key was already seen,
                // for example from an overlapping page, is skipped.
                if (!currentPageData.itemIDs.contains(oid)) {
                    currentPageData.itemIDs.add(oid)
                    currentPageData.items.add(it)
                }
            }
        }

        model.updatePageData(key, currentPageData)
    }
}
