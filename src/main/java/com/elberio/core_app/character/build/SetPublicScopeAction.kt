/*
 * Function0 that passes CharacterScope.PUBLICK to the model's setScope on each invoke.
 */
package com.elberio.core_app.character.build

import com.elberio.core_data.data.CharacterScope

private class SetPublicScopeAction(
    private val model: CharacterCreatorViewModel
) : Function0<Unit> {

    private fun setPublicScope() {
        model.setScope(CharacterScope.PUBLICK)
    }

    override fun invoke() = setPublicScope()
}
