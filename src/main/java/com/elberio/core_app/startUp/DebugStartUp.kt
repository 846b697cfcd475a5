/*
 * Startup task that turns on WebView contents debugging on the main thread.
 */
package com.elberio.core_app.startUp

import android.content.Context
import android.webkit.WebView
import com.rousetime.android_startup.AndroidStartup

class DebugStartUp : AndroidStartup<Boolean>() {

    override fun callCreateOnMainThread() = true

    override fun create(context: Context): Boolean {
        // Any Throwable is caught and printed, so create returns true even if enabling fails.
        try {
            WebView.setWebContentsDebuggingEnabled(true)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return true
    }

    override fun waitOnMainThread() = false
}
