/*
 * Holds header items keyed by character id in a mutable map.
 */
package com.elberio.core_app.character

data class CharacterScreenHeaderItemsState(
    val states: MutableMap<Long, CharacterScreenHeaderItem> = mutableMapOf(),
)
