/*
 * Calls showVoice on the view model each time it is invoked.
 */
package com.elberio.core_app.character.build

internal class ShowVoiceAction(
    private val model: CharacterCreatorViewModel
) : () -> Unit {
    private fun runSecondaryAction() {
        model.showVoice()
    }

    override fun invoke() {
        runSecondaryAction()
    }
}
