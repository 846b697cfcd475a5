/*
 * Takes the same steps as PrimaryRelationClickAction; CharacterPageContent uses it for DLC pages.
 */
package com.elberio.core_app.character

import androidx.compose.runtime.MutableState

class SecondaryRelationClickAction(
    private val model: CharacterActivityViewModel,
    private val relationState: MutableState<Boolean>,
) : Function0<Unit> {

    override fun invoke() {
        onClick()
    }

    private fun onClick() {
        relationState.value = true
        model.onRelationshipDefineClick()
    }
}
