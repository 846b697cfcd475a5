/*
 * Waits out only what remains of delayMS since startTime, skipping the wait once that has passed.
 */
package com.elberio.utils.corroutine

import kotlinx.coroutines.delay

class SuperDelay {
    var startTime = System.currentTimeMillis()
   suspend fun delayRemaining(delayMS: Long) {
       val remaining = (startTime + delayMS) - System.currentTimeMillis()
       if (remaining > 0)
           delay(remaining)
    }
}
