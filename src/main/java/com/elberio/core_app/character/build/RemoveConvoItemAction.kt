/*
 * Removes the first element equal to the captured item from the shared snapshot list, then reports
 * a delete click event.
 */
package com.elberio.core_app.character.build

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.elberio.core_data.data.ExampleConvoItem

internal class RemoveConvoItemAction(
    private val list: SnapshotStateList<ExampleConvoItem>,
    private val item: ExampleConvoItem,
    private val onEvent: (String) -> Unit
) : () -> Unit {
    private fun removeItem() {
        list.remove(item)
        // The event is sent even when no matching item was left in the list.
        onEvent("CREATE_EXAMPLE_DEL_CLICK")
    }

    override fun invoke() {
        removeItem()
    }
}
