/*
 * A click callback that calls requestClose on the view model with the Context captured at
 * construction.
 */
package com.elberio.core_app.character.init

import android.content.Context

class CharacterInitActionOnClick(
    private val model: CharacterInitViewModel,
    private val context: Context
) : () -> Unit {
    override fun invoke() {
        model.requestClose(context)
    }
}
