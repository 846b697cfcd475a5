/*
 * Holds a no-argument callback and runs it each time invokeCallback is called.
 */
package com.elberio.core_app.character.build

class InvokeCallback(private val callback: () -> Unit) {
    fun invokeCallback() {
        callback()
    }
}
