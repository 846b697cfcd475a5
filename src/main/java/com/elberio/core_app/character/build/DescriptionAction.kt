/*
 * Passes each description edit unchanged to the view model's setInfo.
 */
package com.elberio.core_app.character.build

internal class DescriptionAction(
    private val model: CharacterCreatorViewModel
) : (String) -> Unit {
    private fun setDescription(info: String) {
        model.setInfo(info)
    }

    override fun invoke(info: String) {
        setDescription(info)
    }
}
