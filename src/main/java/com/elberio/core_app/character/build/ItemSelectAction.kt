/*
 * Binds a fixed index to an onSelect callback, so it can be invoked with no arguments.
 */
package com.elberio.core_app.character.build

internal class ItemSelectAction(
    private val onSelect: (Int) -> Unit,
    private val index: Int
) : () -> Unit {
    private fun onItemSelected() {
        onSelect(index)
    }

    override fun invoke() {
        onItemSelected()
    }
}
