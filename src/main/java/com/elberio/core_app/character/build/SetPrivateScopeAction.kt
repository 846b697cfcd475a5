/*
 * Function0 that passes CharacterScope.PRIVATE to the model's setScope on each invoke.
 */
package com.elberio.core_app.character.build

import com.elberio.core_data.data.CharacterScope

private class SetPrivateScopeAction(
    private val model: CharacterCreatorViewModel
) : Function0<Unit> {

    private fun setPrivateScope() {
        model.setScope(CharacterScope.PRIVATE)
    }

    override fun invoke() = setPrivateScope()
}
