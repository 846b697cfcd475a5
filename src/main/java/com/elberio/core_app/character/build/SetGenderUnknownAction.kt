/*
 * Sets gender to Gender.UNKNOWN on the view model each time it is invoked, with no arguments.
 */
package com.elberio.core_app.character.build

import com.elberio.core_data.data.Gender

internal class SetGenderUnknownAction(
    private val model: CharacterCreatorViewModel
) : () -> Unit {
    private fun setGenderUnknown() {
        model.setGender(Gender.UNKNOWN)
    }

    override fun invoke() {
        setGenderUnknown()
    }
}
