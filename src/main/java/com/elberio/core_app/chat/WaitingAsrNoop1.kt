/*
 * Singleton function object whose invoke does nothing, usable as a no-op callback.
 */
package com.elberio.core_app.chat

object WaitingAsrNoop1 : () -> Unit{
    override fun invoke() {
    }
}
