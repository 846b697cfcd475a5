/*
 * Function1 that forwards each String it receives, unchanged, to the model's setInfo.
 */
package com.elberio.core_app.character.build

private class UpdateInfoAction(
    private val model: CharacterCreatorViewModel
) : Function1<String, Unit> {

    private fun updateInfo(info: String) {
        model.setInfo(info)
    }

    override fun invoke(info: String) = updateInfo(info)
}
