/*
 * Appends a blank example conversation item to a shared snapshot list, up to ten items.
 */
package com.elberio.core_app.character.build

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.elberio.core_data.data.ExampleConvoItem

internal class AddConvoItemAction(
    private val list: SnapshotStateList<ExampleConvoItem>,
    private val onLimit: (String) -> Unit,
    private val limitMessage: String,
    private val onEvent: (String) -> Unit
) : () -> Unit {
    private fun addItem() {
        // At 9 items, 10 > 10 is false, so a tenth item is added; at 10 items, onLimit gets
        // limitMessage instead.
        if (list.size + 1 > 10) {
            onLimit(limitMessage)
        } else {
            list.add(ExampleConvoItem())
        }
        // The click event is sent whether or not an item was added.
        onEvent("CREATE_EXAMPLE_ADD_CLICK")
    }

    override fun invoke() {
        addItem()
    }
}
