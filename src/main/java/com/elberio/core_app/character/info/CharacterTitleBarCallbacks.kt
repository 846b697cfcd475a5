/*
 * Merges two callbacks: runs first, then second; if first throws, second is skipped.
 */
package com.elberio.core_app.character.info

private class CharacterTitleBarCallbacks(
    private val first: () -> Unit,
    private val second: () -> Unit
) : () -> Unit {
    override fun invoke() {
        first()
        second()
    }
}
