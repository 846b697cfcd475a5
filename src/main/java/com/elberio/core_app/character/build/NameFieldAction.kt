package com.elberio.core_app.character.build

/**
 * Every edit goes to setInfo on the view model.
 */
internal class NameFieldAction(
    private val model: CharacterCreatorViewModel
) : (String) -> Unit {
    private fun updateNameField(text: String) {
        model.setInfo(text)
    }

    override fun invoke(text: String) {
        updateNameField(text)
    }
}
