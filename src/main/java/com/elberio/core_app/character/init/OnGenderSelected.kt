/*
 * Forwards the picked Gender value straight to the view model's selectGender.
 */
package com.elberio.core_app.character.init

import com.elberio.core_data.data.Gender

class OnGenderSelected(
    private val model: CharacterInitViewModel
) {
    fun onGenderSelected(gender: Gender) {
        model.selectGender(gender)
    }
}
