package com.elberio.core_app.character.build

/**
 * Each call triggers fetchRandomInfo; repeated taps issue repeated fetches.
 */
private class ReloadAction(
    private val model: CharacterCreatorViewModel
) : Function0<Unit> {

    private fun reload() {
        model.fetchRandomInfo()
    }

    override fun invoke() = reload()
}
