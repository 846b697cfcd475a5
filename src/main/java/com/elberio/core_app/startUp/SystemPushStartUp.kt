/*
 * This startup task gives SystemPushApi its AtaPushApi through setPushApi and reports success. By
 * default it names LogStartUp as a dependency, so the startup framework runs it after that task.
 * It runs on a worker thread, and the main thread does not wait for it.
 */
package com.elberio.core_app.startUp

import android.app.Application
import android.content.Context
import android.util.Log
import com.elberio.core_data.api.AtaPushApi
import com.elberio.core_data.api.SystemPushApi
import com.rousetime.android_startup.AndroidStartup
import com.rousetime.android_startup.Startup
import javax.inject.Inject

class SystemPushStartUp @Inject constructor(
    val application: Application,
    val api: SystemPushApi,
    val ataPushApi: AtaPushApi,
) : AndroidStartup<Boolean>() {

    var createCount = 0
    /**
     * If this is set to true before the framework asks for dependencies(), the LogStartUp ordering
     * is dropped and the task has no prerequisites.
     */
    var ignoreLogDepencies = false
    init {
        Log.i("SystemPushStartUp", "SystemPushStartUp init")
    }

    override fun dependencies(): MutableList<Class<out Startup<*>>>? {
        return if (ignoreLogDepencies)
            null
        else
            mutableListOf(LogStartUp::class.java)


    }

    override fun create(context: Context): Boolean {
        api.setPushApi(ataPushApi)
        return true
    }

    /**
     * Returning false lets the framework run create off the main thread.
     */
    override fun callCreateOnMainThread(): Boolean {
        return false
    }


    override fun waitOnMainThread(): Boolean {
        return false
    }
}
