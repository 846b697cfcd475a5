/*
 * Writes new user text into the item at a fixed index by storing a copied item back in the
 * snapshot list.
 */
package com.elberio.core_app.character.build

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.elberio.core_data.data.ExampleConvoItem

internal class ConvoLineUserTextAction(
    private val list: SnapshotStateList<ExampleConvoItem>,
    private val index: Int
) : (String) -> Unit {
    private fun updateConvoLine(text: String) {
        // Text over 200 characters is dropped, keeping the old value; exactly 200 is accepted.
        if (text.length <= 200) {
            list[index] = list[index].copy(user = text)
        }
    }

    override fun invoke(text: String) {
        updateConvoLine(text)
    }
}
