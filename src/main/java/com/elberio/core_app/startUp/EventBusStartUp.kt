/*
 * Startup task that initializes the event bus with a logger that routes its messages into EasyLog.
 * It runs off the main thread, but the main thread waits for it, so the bus is set up before
 * startup goes on. Reported errors are logged and printed, and rethrown only in debug builds.
 */
package com.elberio.core_app.startUp

import android.app.Application
import android.content.Context
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import com.evnonix.eventbus.EventBusInitializer
import com.evnonix.eventbus.util.ILogger
import com.rousetime.android_startup.AndroidStartup
import java.util.logging.Level

class EventBusStartUp(val application: Application) : AndroidStartup<Boolean>() {

    override fun callCreateOnMainThread() = false
    override fun waitOnMainThread() = true

    override fun create(context: Context): Boolean {
        EventBusInitializer.init(application, object : ILogger {
            override fun log(level: Level, msg: String) {
                EasyLog.log(msg, level.toAndroidPriority())
            }

            override fun logError(level: Level, msg: String, th: Throwable) {
                // The message goes at the mapped level, while the throwable is always logged at
                // WARN whatever level came in.
                log(level, msg)
                EasyLog.log(th, android.util.Log.WARN)
                th.printStackTrace()

                if (AppEnv.debug) {
                    throw th
                }
            }


            // CONFIG, FINE, FINER and FINEST map to DEBUG, SEVERE to ASSERT, INFO to INFO, WARNING
            // to WARN; ALL, OFF and custom levels fall to VERBOSE. Example: Level.SEVERE gives
            // Log.ASSERT, which is 7.
            fun java.util.logging.Level.toAndroidPriority(): Int {
                return when (this) {
                    java.util.logging.Level.CONFIG, java.util.logging.Level.FINE,
                    java.util.logging.Level.FINER, java.util.logging.Level.FINEST,
                        -> android.util.Log.DEBUG

                    java.util.logging.Level.SEVERE -> android.util.Log.ASSERT
                    java.util.logging.Level.INFO -> android.util.Log.INFO
                    java.util.logging.Level.WARNING -> android.util.Log.WARN

                    else -> android.util.Log.VERBOSE
                }
            }
        })
        return true
    }
}
