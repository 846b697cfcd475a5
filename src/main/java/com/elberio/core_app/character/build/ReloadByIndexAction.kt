package com.elberio.core_app.character.build

/**
 * Any index value, including negative ones, leads to the same onRandomInfo call.
 */
private class ReloadByIndexAction(
    private val model: CharacterCreatorViewModel
) : Function1<Int, Unit> {

    private fun reloadByIndex(index: Int) {
        model.onRandomInfo()
    }

    override fun invoke(index: Int) = reloadByIndex(index)
}
