/*
 * Forwards a confirm action to requestClose, together with the Context captured at construction.
 */
package com.elberio.core_app.character.init

import android.content.Context

class OnConfirm(
    private val model: CharacterInitViewModel,
    private val context: Context
) {
    fun onConfirm() {
        model.requestClose(context)
    }
}
