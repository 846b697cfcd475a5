/*
 * Immutable login result: the source channel is required, and each credential string is optional
 * and defaults to null.
 */
package com.elberio.baseapi

data class On3rdLoginSuccessEvent(
    val srcChannel: LoginChannel,
    val srcId: String? = null,
    val srcToken: String? = null,
    val srcCode: String? = null,
    val verCode: String? = null
)
