/*
 * This startup task loads two native libraries when it is constructed, then writes one EncryptXlog
 * entry holding the debug flag, the version name and code, and the network environment.
 */
package com.elberio.core_app.startUp

import android.content.Context
import android.util.Log
import com.elberio.utils.AppEnv
import com.elberio.utils.log.xlog.EncryptXlog
import com.rousetime.android_startup.AndroidStartup

class XLogStartUp : AndroidStartup<Boolean>() {
    override fun create(context: Context): Boolean {
        Log.d("XLogStartUp", "create")
        EncryptXlog.d(
            2, "StartUp",
            "debug=" + AppEnv.debug + "; ver=" + AppEnv.versionName + ":" + AppEnv.versionCode + "; net=" + AppEnv.netEnv
        )
        return true
    }

    /**
     * The loads happen at construction, before create, so the native code is in place when
     * EncryptXlog.d runs. c++_shared is loaded before marsxlog.
     */
    init {
        System.loadLibrary("c++_shared")
        System.loadLibrary("marsxlog")
    }

    override fun callCreateOnMainThread(): Boolean {
        return false
    }

    /**
     * Returning true makes the main thread block until this task finishes.
     */
    override fun waitOnMainThread(): Boolean {
        return true
    }

}
