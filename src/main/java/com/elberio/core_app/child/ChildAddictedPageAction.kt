/*
 * Callback object that does nothing when invoked, because its private body is empty.
 */
package com.elberio.core_app.child

@Suppress("EmptyMethod")
object ChildAddictedPageAction : () -> Unit {
    private fun doNothing() {}
    override operator fun invoke() {
        doNothing()
    }
}
