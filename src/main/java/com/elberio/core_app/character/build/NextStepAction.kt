/*
 * Calls onNext on the view model each time it is invoked, taking no arguments.
 */
package com.elberio.core_app.character.build

internal class NextStepAction(
    private val model: CharacterCreatorViewModel
) : () -> Unit {
    private fun runTertiaryAction() {
        model.onNext()
    }

    override fun invoke() {
        runTertiaryAction()
    }
}
