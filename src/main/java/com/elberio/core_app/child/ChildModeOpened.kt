/*
 * Carries whether child mode opened, with an optional toast message.
 */
package com.elberio.core_app.child

data class ChildModeOpened(
    val opened: Boolean,
    val toast: String?,
)
