/*
 * Private singleton function object; each call creates a fresh Compose state holding false.
 */
package com.elberio.core_app.character.info

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

private class CharacterHeaderItemsVisable : () -> MutableState<Boolean> {
    override fun invoke() = mutableStateOf(false)

    companion object {
        val instance = CharacterHeaderItemsVisable()
    }
}
