/*
 * A reusable no-argument callback that does nothing when invoked.
 */
package com.elberio.core_app.character.build

internal object CharacterCreateAdvancedPageNoOp : () -> Unit {
    private fun doNothing() = Unit

    override fun invoke() {
        doNothing()
    }
}
