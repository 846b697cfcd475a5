/*
 * Shared callback object that does nothing when invoked, filling a () -> Unit slot.
 */
package com.elberio.core_app.chat

object ChatItemNoop4 : () -> Unit { override fun invoke() {} }
