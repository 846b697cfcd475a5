/*
 * Empty callback object that MoreRefreshComposeMsgItem passes as the avatar click handler.
 */
package com.elberio.core_app.chat

object MoreRefreshComposeNoop1 : () -> Unit { override fun invoke() {} }
