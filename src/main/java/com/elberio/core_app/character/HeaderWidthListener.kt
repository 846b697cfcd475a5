package com.elberio.core_app.character

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Dp

class HeaderWidthListener(
    private val headerState: MutableState<CharacterScreenHeaderItemsState>,
    private val characterId: Long,
) : Function1<Dp, Unit> {

    override fun invoke(p1: Dp) {
        onWidthChanged(p1)
    }

    private fun onWidthChanged(width: Dp) {
        // Stores the header bottom under characterId; assigning a new state value lets Compose
        // readers see the change.
        headerState.value = headerState.value.setItemHeaderBottom(characterId, width)
    }
}
