/*
 * Routes a cancel action to the view model's goNext step, passing no arguments.
 */
package com.elberio.core_app.character.init

class OnCancel(
    private val model: CharacterInitViewModel
) {
    fun onCancel() {
        model.goNext()
    }
}
