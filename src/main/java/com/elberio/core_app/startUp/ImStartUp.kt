/*
 * Startup task that initializes the IM client with a fixed id and logs the stored user in when an
 * IM token exists. It runs in the background after LoginOberveStartUp and, unless told to skip it,
 * after LogStartUp.
 */
package com.elberio.core_app.startUp

import android.content.Context
import com.norvonor.httplib.im.ImHelper
import com.elberio.core_app.login.LoginOberveStartUp
import com.elberio.utils.AppEnv
import com.elberio.utils.log.EasyLog
import com.rousetime.android_startup.AndroidStartup
import com.rousetime.android_startup.Startup

class ImStartUp(val ignoreLogDepencies: Boolean = false) : AndroidStartup<Boolean>() {
    override fun callCreateOnMainThread() = false
    override fun waitOnMainThread() = false

    /**
     * Passing true drops LogStartUp, so create can run before EasyLog is configured.
     */
    override fun dependencies(): List<Class<out Startup<*>>> {
        return if (ignoreLogDepencies) {
            listOf(LoginOberveStartUp::class.java)
        } else {
            listOf(LogStartUp::class.java, LoginOberveStartUp::class.java)
        }
    }

    override fun create(context: Context): Boolean {
        EasyLog.log("create $context")
        ImHelper.init(1400827616)
        // An empty token skips login; init has already run either way.
        if (AppEnv.userInfo.imToken.isNotEmpty()) {
            ImHelper.login2(AppEnv.userInfo.imUid, AppEnv.userInfo.imToken)
        }
        return true
    }
}
