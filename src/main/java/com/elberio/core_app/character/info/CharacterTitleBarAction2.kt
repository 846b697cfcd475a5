/*
 * Private wrapper; calling it runs the callback given at construction.
 */
package com.elberio.core_app.character.info

private class CharacterTitleBarAction2(
    private val callback: (() -> Unit)
) : () -> Unit {
    override fun invoke() = callback()
}
