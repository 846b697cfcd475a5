/*
 * Empty callback object that MoreRefreshComposeMsgItem passes as the hide-menu handler.
 */
package com.elberio.core_app.chat

object MoreRefreshComposeNoop2 : () -> Unit { override fun invoke() {} }
