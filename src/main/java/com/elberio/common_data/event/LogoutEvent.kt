/*
 * Event data class carrying one LogoutReason; two instances are equal when their reasons are
 * equal.
 */
package com.elberio.common_data.event

data class LogoutEvent(
    val reason: LogoutReason
)
