/*
 * Sets the view model's scope to CharacterScope.PUBLICK whenever invoked; repeated calls pass the
 * same value again.
 */
package com.elberio.core_app.character.build

import com.elberio.core_data.data.CharacterScope

internal class PublicScopeAction(
    private val model: CharacterCreatorViewModel
) : () -> Unit {
    private fun setPublicScope() {
        model.setScope(CharacterScope.PUBLICK)
    }

    override fun invoke() {
        setPublicScope()
    }
}
