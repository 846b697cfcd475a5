/*
 * Wraps a MemoryBallFeedOrder handler as a no-argument callback; invoking it or selectOwnedOrder
 * passes MemoryBallFeedOrder.Owned.
 */
package com.elberio.core_app.character.comment

import com.elberio.core_data.data.MemoryBallFeedOrder

internal class SortPopupMenuMemoryBallOwnedAction(
    private val onSortSelected: (MemoryBallFeedOrder) -> Unit
) : () -> Unit {
    override fun invoke() {
        selectOwnedOrder()
    }

    fun selectOwnedOrder() {
        onSortSelected(MemoryBallFeedOrder.Owned)
    }
}
