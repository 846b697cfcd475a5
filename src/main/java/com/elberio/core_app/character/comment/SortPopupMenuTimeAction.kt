/*
 * A no-argument sort-menu callback that reports CommmentsOrder.Time to the supplied selection
 * handler.
 */
package com.elberio.core_app.character.comment

import com.elberio.core_data.data.CommmentsOrder

internal class SortPopupMenuTimeAction(
    private val onSortSelected: (CommmentsOrder) -> Unit
) : () -> Unit {
    override fun invoke() {
        selectTimeOrder()
    }

    fun selectTimeOrder() {
        onSortSelected(CommmentsOrder.Time)
    }
}
