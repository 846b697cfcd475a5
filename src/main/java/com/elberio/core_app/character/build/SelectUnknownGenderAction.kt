/*
 * Function0 that passes Gender.UNKNOWN to the model's setGender on each invoke.
 */
package com.elberio.core_app.character.build

import com.elberio.core_data.data.Gender

private class SelectUnknownGenderAction(
    private val model: CharacterCreatorViewModel
) : Function0<Unit> {

    private fun selectUnknownGender() {
        model.setGender(Gender.UNKNOWN)
    }

    override fun invoke() = selectUnknownGender()
}
