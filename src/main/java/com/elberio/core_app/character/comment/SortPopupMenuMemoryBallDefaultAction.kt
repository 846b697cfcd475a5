/*
 * Wraps a MemoryBallFeedOrder handler as a no-argument callback; invoking it or selectDefaultOrder
 * passes MemoryBallFeedOrder.Default.
 */
package com.elberio.core_app.character.comment

import com.elberio.core_data.data.MemoryBallFeedOrder

internal class SortPopupMenuMemoryBallDefaultAction(
    private val onSortSelected: (MemoryBallFeedOrder) -> Unit
) : () -> Unit {
    override fun invoke() {
        selectDefaultOrder()
    }

    fun selectDefaultOrder() {
        onSortSelected(MemoryBallFeedOrder.Default)
    }
}
