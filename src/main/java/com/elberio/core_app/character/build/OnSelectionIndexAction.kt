package com.elberio.core_app.character.build

/**
 * Every selection calls onRandomInfo, whatever index is passed.
 */
internal class OnSelectionIndexAction(
    private val model: CharacterCreatorViewModel
) : (Int) -> Unit {
    private fun onSelectionIndex(index: Int) {
        model.onRandomInfo()
    }

    override fun invoke(index: Int) {
        onSelectionIndex(index)
    }
}
