/*
 * Function0 that passes Gender.MAN to the model's setGender on each invoke.
 */
package com.elberio.core_app.character.build

import com.elberio.core_data.data.Gender

private class SelectManAction(
    private val model: CharacterCreatorViewModel
) : Function0<Unit> {

    private fun selectMan() {
        model.setGender(Gender.MAN)
    }

    override fun invoke() = selectMan()
}
