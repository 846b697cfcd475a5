package com.elberio.core_app.character.build

/**
 * Each confirm triggers a new fetchRandomInfo call on the view model.
 */
internal class ConfirmSelectionAction(
    private val model: CharacterCreatorViewModel
) : () -> Unit {
    private fun confirmSelection() {
        model.fetchRandomInfo()
    }

    override fun invoke() {
        confirmSelection()
    }
}
