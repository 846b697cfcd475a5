/*
 * A shared function object whose invocation does nothing at all.
 */
package com.elberio.core_app.character.dlc

/** No-op action. */
object EmptyAction : () -> Unit {
    override fun invoke() {}
}
