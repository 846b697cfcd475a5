/*
 * Sets the view model's scope to CharacterScope.PRIVATE whenever invoked; repeated calls pass the
 * same value again.
 */
package com.elberio.core_app.character.build

import com.elberio.core_data.data.CharacterScope

internal class PrivateScopeAction(
    private val model: CharacterCreatorViewModel
) : () -> Unit {
    private fun setPrivateScope() {
        model.setScope(CharacterScope.PRIVATE)
    }

    override fun invoke() {
        setPrivateScope()
    }
}
