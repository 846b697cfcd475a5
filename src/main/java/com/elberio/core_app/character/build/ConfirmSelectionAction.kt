package com.elberio.core_app.character.build

/**
 * Each confirm triggers a new onRandomInfo call on the view model.
 */
internal class ConfirmSelectionAction(
    private val model: CharacterCreatorViewModel
) : () -> Unit {
    private fun confirmSelection() {
        model.onRandomInfo()
    }

    override fun invoke() {
        confirmSelection()
    }
}
