/*
 * Receives the event bus's log lines; logError also carries the throwable.
 */
package com.evnonix.eventbus.util

import java.util.logging.Level

interface ILogger {
    fun log(level: Level, msg: String)

    fun logError(level: Level, msg: String, th: Throwable)
}
