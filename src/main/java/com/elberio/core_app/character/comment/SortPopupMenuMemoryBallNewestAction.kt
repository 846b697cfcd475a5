/*
 * Wraps a MemoryBallFeedOrder handler as a no-argument callback; invoking it or selectNewestOrder
 * passes MemoryBallFeedOrder.Newest.
 */
package com.elberio.core_app.character.comment

import com.elberio.core_data.data.MemoryBallFeedOrder

internal class SortPopupMenuMemoryBallNewestAction(
    private val onSortSelected: (MemoryBallFeedOrder) -> Unit
) : () -> Unit {
    override fun invoke() {
        selectNewestOrder()
    }

    fun selectNewestOrder() {
        onSortSelected(MemoryBallFeedOrder.Newest)
    }
}
