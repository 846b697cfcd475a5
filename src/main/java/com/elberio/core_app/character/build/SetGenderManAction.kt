/*
 * Sets gender to Gender.MAN on the view model each time it is invoked, with no arguments.
 */
package com.elberio.core_app.character.build

import com.elberio.core_data.data.Gender

internal class SetGenderManAction(
    private val model: CharacterCreatorViewModel
) : () -> Unit {
    private fun setGenderMan() {
        model.setGender(Gender.MAN)
    }

    override fun invoke() {
        setGenderMan()
    }
}
