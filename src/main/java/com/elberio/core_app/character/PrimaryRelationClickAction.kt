/*
 * Click handler that sets the relationship flag to true and then tells the model that relationship
 * define was clicked.
 */
package com.elberio.core_app.character

import androidx.compose.runtime.MutableState

class PrimaryRelationClickAction(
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
