/*
 * Function0 that passes Gender.WOMAN to the model's setGender on each invoke.
 */
package com.elberio.core_app.character.build

import com.elberio.core_data.data.Gender

private class SelectWomanAction(
    private val model: CharacterCreatorViewModel
) : Function0<Unit> {

    private fun selectWoman() {
        model.setGender(Gender.WOMAN)
    }

    override fun invoke() = selectWoman()
}
