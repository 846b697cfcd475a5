/*
 * Binds a fixed index to a text callback, so each new text is passed on together with that index.
 */
package com.elberio.core_app.character.build

internal class ItemTextChangeAction(
    private val onTextChange: (Int, String) -> Unit,
    private val index: Int
) : (String) -> Unit {
    private fun updateItemText(newText: String) {
        onTextChange(index, newText)
    }

    override fun invoke(newText: String) {
        updateItemText(newText)
    }
}
