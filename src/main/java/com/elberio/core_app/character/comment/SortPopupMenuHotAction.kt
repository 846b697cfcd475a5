/*
 * A no-argument sort-menu callback that reports CommmentsOrder.Hot to the supplied selection
 * handler.
 */
package com.elberio.core_app.character.comment

import com.elberio.core_data.data.CommmentsOrder

internal class SortPopupMenuHotAction(
    private val onSortSelected: (CommmentsOrder) -> Unit
) : () -> Unit {
    override fun invoke() {
        selectHotOrder()
    }

    fun selectHotOrder() {
        onSortSelected(CommmentsOrder.Hot)
    }
}
