/*
 * Passes each edited description string unchanged to the view model's submitInfo.
 */
package com.elberio.core_app.character.init

class OnDescriptionChanged(
    private val model: CharacterInitViewModel
) {
    fun onDescriptionChanged(description: String) {
        model.submitInfo(description)
    }
}
