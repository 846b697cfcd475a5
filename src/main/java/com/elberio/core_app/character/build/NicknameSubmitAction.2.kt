package com.elberio.core_app.character.build

import androidx.compose.runtime.MutableState

internal class NicknameSubmitAction(
    private val model: CharacterCreatorViewModel,
    private val showNicknameDialog: MutableState<Boolean>
) : Function1<String, Unit> {

    /**
     * The dialog is hidden first, then the string goes to setName unchanged, including empty
     * input.
     */
    private fun submitNickname(newNick: String) {
        showNicknameDialog.value = false
        model.setName(newNick)
    }

    override fun invoke(newNick: String) = submitNickname(newNick)
}
