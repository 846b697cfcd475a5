package com.elberio.core_app.character.build

/**
 * Each call triggers onRandomInfo; repeated taps issue repeated fetches.
 */
private class ReloadAction(
    private val model: CharacterCreatorViewModel
) : Function0<Unit> {

    private fun reload() {
        model.onRandomInfo()
    }

    override fun invoke() = reload()
}
