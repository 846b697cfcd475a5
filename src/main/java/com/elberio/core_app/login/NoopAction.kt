/*
 * Zero-argument callback that does nothing, for places that require a () -> Unit.
 */
package com.elberio.core_app.login

private object NoopAction : () -> Unit {
    override fun invoke() = Unit
}
