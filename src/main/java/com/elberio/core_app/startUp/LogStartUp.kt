/*
 * Startup task that configures EasyLog once XLogStartUp has run, with the main thread waiting for
 * it. Debug builds print and record from VERBOSE; release builds print only ERROR and above yet
 * still record from VERBOSE.
 */
package com.elberio.core_app.startUp

import android.content.Context
import android.util.Log
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import com.elberio.utils.log.setupSimpleZLogBuilder
import com.rousetime.android_startup.AndroidStartup
import com.rousetime.android_startup.Startup

class LogStartUp : AndroidStartup<Boolean>() {
    override fun callCreateOnMainThread() = false
    override fun waitOnMainThread() = true

    override fun dependencies(): List<Class<out Startup<*>>> {
        return listOf(XLogStartUp::class.java)
    }

    override fun create(context: Context): Boolean {
        // Logs through android.util.Log because EasyLog is only set up on the next line.
        Log.d("LogStartUp", "create")
        setupSimpleZLogBuilder(EasyLog)

        if (AppEnv.debug) {
            EasyLog.setPrintLevel(Log.VERBOSE)
            EasyLog.setRecordLevel(Log.VERBOSE)
        } else {
            EasyLog.setPrintLevel(Log.ERROR)
            EasyLog.setRecordLevel(Log.VERBOSE)
        }
        return true
    }
}
