package com.elberio.core_app.character.build

import androidx.compose.runtime.MutableState

internal class NicknameSubmitAction(
    private val model: CharacterCreatorViewModel,
    private val state: MutableState<Boolean>
) : (String) -> Unit {
    /**
     * The flag is set to false before the nickname reaches the view model: the dialog is hidden
     * first, then the string goes to setName unchanged, including empty input.
     */
    private fun submitNickname(nickname: String) {
        updateStateFlag(state, false)
        model.setName(nickname)
    }

    override fun invoke(nickname: String) {
        submitNickname(nickname)
    }
}
