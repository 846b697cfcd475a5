/*
 * Wraps a zero-argument callback and forwards each invoke call to it.
 */
package com.elberio.core_app.chat

class MoreRefreshRunCallback(private val callback: () -> Unit) : () -> Unit {
    override fun invoke() {
        callback()
    }
}
