/*
 * A text-change callback that ignores the text and does nothing.
 */
package com.elberio.core_app.character.init

object InfoPageOnTextChanged : (String) -> Unit {
    override fun invoke(text: String) {
    }
}
