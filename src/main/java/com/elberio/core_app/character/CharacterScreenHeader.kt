/*
 * Keeps one header item per character id, creating default items lazily and returning updated
 * copies when a header's bottom offset changes.
 */
package com.elberio.core_app.character

import androidx.compose.runtime.Composable
import androidx.compose.ui.unit.Dp

@Composable
fun getCharacterScreenHeaderItem(
    state: CharacterScreenHeaderItemsState,
    cid: Long,
): CharacterScreenHeaderItem {
    return state.getOrCreateHeaderItem(cid)
}

fun CharacterScreenHeaderItemsState.getOrCreateHeaderItem(cid: Long): CharacterScreenHeaderItem {
    // On a miss, the default item is written into this same mutable map, so a lookup changes the
    // receiver.
    return this.states[cid] ?: CharacterScreenHeaderItem().also {
        this.states[cid] = it
    }
}

fun CharacterScreenHeaderItemsState.setItemHeaderBottom(
    cid: Long,
    headerBottom: Dp,
): CharacterScreenHeaderItemsState {
    val headerItem = this.getOrCreateHeaderItem(cid)
    // The receiver's map still holds its old entry; only the returned copy has the new bottom.
    return CharacterScreenHeaderItemsState(
        states = states.toMutableMap().also {
            it[cid] = headerItem.copy(headerBottom = headerBottom)
        }
    )
}
