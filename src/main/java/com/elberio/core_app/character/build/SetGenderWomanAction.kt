/*
 * Sets gender to Gender.WOMAN on the view model each time it is invoked, with no arguments.
 */
package com.elberio.core_app.character.build

import com.elberio.core_data.data.Gender

internal class SetGenderWomanAction(
    private val model: CharacterCreatorViewModel
) : () -> Unit {
    private fun setGenderWoman() {
        model.setGender(Gender.WOMAN)
    }

    override fun invoke() {
        setGenderWoman()
    }
}
