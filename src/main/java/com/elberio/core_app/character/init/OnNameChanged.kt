/*
 * Passes each edited name string unchanged to the view model's submitNickname.
 */
package com.elberio.core_app.character.init

class OnNameChanged(
    private val model: CharacterInitViewModel
) {
    fun onNameChanged(name: String) {
        model.submitNickname(name)
    }
}
