/*
 * Calls showExampleConvo on the view model each time it is invoked.
 */
package com.elberio.core_app.character.build

internal class ShowExampleConvoAction(
    private val model: CharacterCreatorViewModel
) : () -> Unit {
    private fun runPrimaryAction() {
        model.showExampleConvo()
    }

    override fun invoke() {
        runPrimaryAction()
    }
}
