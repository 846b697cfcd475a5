/*
 * Wraps a no-argument callback; each invocation runs it once with nothing added.
 */
package com.elberio.core_app.character.build

internal class RunCallback(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
