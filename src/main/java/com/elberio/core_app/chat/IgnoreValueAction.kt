/*
 * A no-op Boolean callback, passed where a result must be accepted but is unused.
 */
package com.elberio.core_app.chat

object IgnoreValueAction {
    operator fun invoke(value: Boolean) {}
}
