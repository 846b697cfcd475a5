/*
 * Passes each greeting text edit unchanged to the view model's setGreeting.
 */
package com.elberio.core_app.character.build

internal class GreetingInputAction(
    private val model: CharacterCreatorViewModel
) : (String) -> Unit {
    private fun applyText(text: String) {
        model.setGreeting(text)
    }

    override fun invoke(text: String) {
        applyText(text)
    }
}
