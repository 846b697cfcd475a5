/*
 * No-argument callback whose invocation calls an empty function and does nothing.
 */
package com.elberio.core_app.child

object ChildSettingDoNothing : () -> Unit {
    private fun doNothing() {}

    override operator fun invoke() = doNothing()
}
